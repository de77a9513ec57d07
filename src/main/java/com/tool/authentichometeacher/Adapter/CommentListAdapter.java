/*
 * Lists Comment records in rows inflated from custom_comment_here. Each row shows a serial number
 * counted from one, the comment text in a bold font, its date behind a label, and the reply. Rows
 * are bound by position from the list passed in, which is held by reference, so the row count
 * follows that list's size.
 */
package com.tool.authentichometeacher.Adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tool.authentichometeacher.Model.Comment;
import com.tool.authentichometeacher.R;
import com.tool.authentichometeacher.customfonts.MyTextView_Poppins_Bold;
import com.tool.authentichometeacher.customfonts.MyTextView_Poppins_Regular;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter  extends RecyclerView.Adapter<CommentListAdapter.SyllabustListHolder> {


    private List<Comment> commentList=new ArrayList<>();

    public CommentListAdapter(List<Comment> commentList) {
        this.commentList = commentList;
    }

    @Override
    public CommentListAdapter.SyllabustListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_comment_here,parent,false);

        return new CommentListAdapter.SyllabustListHolder(v);
    }

    @Override
    public void onBindViewHolder(CommentListAdapter.SyllabustListHolder holder, int position) {
        Comment comment=commentList.get(position);
        // Adding one to the adapter position makes the first comment show "1".
        holder.srlno.setText(String.valueOf(holder.getAdapterPosition()+1));
        // String.valueOf makes a null comment appear as the text "null".
        holder.comments.setText(String.valueOf(comment.getComment()));
        // Log.e rejects a null message, so the date is logged as text.
        Log.e("commentdate",String.valueOf(comment.getCommentdate()));
        // The date is shown behind a fixed label; a null date shows as "null".
        holder.commentdate.setText("Comment date : "+comment.getCommentdate());
        // A comment with no reply likewise shows "null" here rather than a blank.
        holder.reply.setText(String.valueOf(comment.getReply()));

    }

    @Override
    public int getItemCount() {
        return commentList.size();
    }

    /**
     * The fields use the custom font view types, so the views found under these ids must be of
     * those types or the assignment throws ClassCastException.
     */
    public class SyllabustListHolder extends RecyclerView.ViewHolder{

        MyTextView_Poppins_Regular srlno,commentdate,reply;
         MyTextView_Poppins_Bold comments;
        public SyllabustListHolder(View itemView) {
            super(itemView);

            srlno=itemView.findViewById(R.id.srlno);
            comments=itemView.findViewById(R.id.comment);
            commentdate=itemView.findViewById(R.id.commentdate);
            reply=itemView.findViewById(R.id.reply);
        }
    }
}
