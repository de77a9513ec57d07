/*
 * Shows a flat list of section headers and note items in a grid, with each header spanning a full
 * row and each item taking one cell. The type of each list element decides its view type: a
 * Section gets the section layout, and anything else is cast to Item. The download button on an
 * item opens a popup. Choosing "read" runs ViewPdf, and choosing "download" runs DownloadPdf. Each
 * posts the item's pdf link as JSON to a service and cleans the reply into a link. DownloadPdf
 * then chains NotePdfDownload to save the file under MyNoteList, while ViewPdf opens ViewNoteList;
 * all three tasks share the outer fields pdfname, pdf, response and the byte buffer.
 */
package com.tool.authentichometeacher.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tool.authentichometeacher.Model.Item;
import com.tool.authentichometeacher.R;
import com.tool.authentichometeacher.Utils.JsonParse;
import com.tool.authentichometeacher.View.ViewNoteList;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter over a mixed list; section expand/collapse is reported to the listener, which owns any
 * change to the list.
 */
public class SectionedExpandableGridAdapter extends
        RecyclerView.Adapter<SectionedExpandableGridAdapter.ViewHolder> {

    private final SectionStateChangeListener mSectionStateChangeListener;
    private final Context mContext;
    private final ItemClickListener mItemClickListener;
    /**
     * Holds Section and Item objects in display order; it is read on every bind, so any other
     * element type fails the Item cast.
     */
    private ArrayList<Object> mDataArrayList;
    /**
     * View type constants are layout resource ids, so the value from getItemViewType can be passed
     * straight to inflate in onCreateViewHolder.
     */
    private static final int VIEW_TYPE_SECTION = R.layout.layout_section;
    private static final int VIEW_TYPE_ITEM = R.layout.layout_list;
    /**
     * Set by the DownloadPdf and ViewPdf constructors and read by DownloadPdf.onPostExecute as the
     * file name to save under.
     */
    String pdfname;
    /**
     * pdf is the name NotePdfDownload writes to; response is the raw service reply, set in
     * doInBackground and read in onPostExecute, with null marking a failed call.
     */
    String pdf,response;
    URL url;
    URLConnection urlconnection;
    /**
     * pDialog is shown while downloading; progressdialog is the one onProgressUpdate writes
     * percentages to.
     */
    ProgressDialog pDialog,progressdialog;
    public static final int Progress_Dialog_Progress = 0;
    InputStream inputstream;
    OutputStream outputstream;
    /**
     * FileSize is the content length reported by the connection and is the denominator of the
     * progress percentage.
     */
    int id,FileSize;
    String GetPath;
    /* Byte to get the Downloaded Data */
    byte[] dataArray = new byte[1024];

    /*
     * Variable to hold the Downloaded Size
     */
    long totalSize = 0;

    /**
     * Creates a Sectioned RecyclerView Adapter
     *
     * @param mContext                    Context
     * @param mDataArrayList              Sections and items to show
     * @param gridLayoutManager           GridLayoutManager instance
     * @param itemClickListener           ItemClickListener instance
     * @param sectionStateChangeListener  SectionStateChangeListener instance
     */
    public SectionedExpandableGridAdapter(final Context mContext,
                                          ArrayList<Object> mDataArrayList,
                                          final GridLayoutManager gridLayoutManager,
                                          ItemClickListener itemClickListener,
                                          SectionStateChangeListener sectionStateChangeListener) {


        this.mContext = mContext;
        this.mItemClickListener = itemClickListener;
        this.mSectionStateChangeListener = sectionStateChangeListener;
        this.mDataArrayList = mDataArrayList;

        // With a span count of 3, a header takes all 3 columns so each section starts its own row,
        // and items fill one column each.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (isSection(position)) ? gridLayoutManager.getSpanCount() : 1;
                /**
                 * Here we are trying to return size of span occupied by the item at this position in the adapter.
                 * If it is a header, return number of columns this should occupy(Number of columns in grid, which is span count),
                 * otherwise 1.
                 */
            }
        });

    }

    /**
     * Identifies if item at given position is a section
     *
     * @param position item position
     * @return true if the item at position is Section
     */
    private boolean isSection(int position) {
        // Any element that is not a Section counts as an item and is later cast to Item.
        return (mDataArrayList.get(position) instanceof Section);
    }

    /**
     * viewType is a layout id here, and ViewHolder uses the same value to decide which child views
     * to look up.
     */
    @Override
    public SectionedExpandableGridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        /**
         * Here, we are inflating the layout based on the viewType. We will be having two types of view,
         * one is header/Label and the other is normal textView
         */
        return new SectionedExpandableGridAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(viewType, parent, false),
                viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        /**
         * Here, we are just checking whether the item at position is Section or not, and binding with
         * corresponding data.
         */
        switch (holder.viewType) {
            case VIEW_TYPE_ITEM:
                // Captured as final so the row click listener reports this bind's item.
                final Item item = (Item)mDataArrayList.get(position);
                holder.subjectTxt.setText(item.getSubject());
                holder.dateTxt.setText(item.getDate());
                holder.descriptionTxt.setText(item.getDescription());
                // The item id and pdf link are stored as view tags so the popup handler reads them
                // from the holder at click time.
                holder.linearLayout.setTag(item.getId());
                holder.downloadnow.setTag(item.getPdflink());

                // The listener is replaced on every bind, so a recycled holder acts on the item it
                // currently shows.
                holder.downloadnow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A new popup is built on each click, anchored to the button and inflated
                        // from the popup menu resource.
                        final PopupMenu popupMenu = new PopupMenu(mContext, holder.downloadnow, Gravity.CENTER);
                        popupMenu.getMenuInflater().inflate(R.menu.poupup_menu, popupMenu.getMenu());


                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override

                            public boolean onMenuItemClick(MenuItem item) {
                                // "read" path: the request body is {"file_name": <pdf link>}, and
                                // the same link becomes pdfname.
                                if(item.getItemId() == R.id.read) {
                                    Log.e("ids", holder.linearLayout.getTag().toString());
                                    Log.e("pdflink", holder.downloadnow.getTag().toString());

                                    JSONObject jsonObject = new JSONObject();

                                    try {
                                        jsonObject.put("file_name", holder.downloadnow.getTag().toString());
                                        // No execute arguments are passed; the task carries its
                                        // request in the JSON object it was given.
                                        new ViewPdf(jsonObject,holder.downloadnow.getTag().toString()).execute();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                else if(item.getItemId() == R.id.download)
                                {
                                    Log.e("ids", holder.linearLayout.getTag().toString());
                                    Log.e("pdflink", holder.downloadnow.getTag().toString());

                                    JSONObject jsonObject = new JSONObject();

                                    try {
                                        jsonObject.put("file_name", holder.downloadnow.getTag().toString());
                                        new DownloadPdf(jsonObject,holder.downloadnow.getTag().toString()).execute();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }


                                // Returns true for any menu id, so the click counts as handled
                                // even when neither branch matches.
                                return true;
                            }
                        });

                        popupMenu.show();

                    }
                });
                // Tapping anywhere on the row reports the Item itself, separately from the popup.
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClickListener.itemClicked(item);
                    }
                });
                break;
            case VIEW_TYPE_SECTION:
                // Header rows show the section name and sub name and carry the expand toggle.
                final Section section =(Section) mDataArrayList.get(position);
                holder.sectionTextView.setText(section.getName());
                holder.subsectionTextView.setText(section.getSubName());

                holder.sectionTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking the header text reports the Section through the same item click
                        // listener used by rows.
                        mItemClickListener.itemClicked(section);
                    }
                });

                // Clearing the listener before setChecked keeps the restored state of a reused
                // toggle from being reported as a user change for either section.
                holder.sectionToggleButton.setOnCheckedChangeListener(null);
                holder.sectionToggleButton.setChecked(section.isExpanded);
                holder.sectionToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The adapter only reports the new state; the listener decides how the
                        // list changes.
                        mSectionStateChangeListener.onSectionStateChanged(section, isChecked);
                    }
                });

                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mDataArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isSection(position) ? VIEW_TYPE_SECTION : VIEW_TYPE_ITEM;
    }

    /**
     * Only one group of fields is filled, chosen by viewType; the other group stays null.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        TextView subjectTxt,dateTxt,descriptionTxt;

        View view;
     LinearLayout linearLayout;
     Button downloadnow;
        int viewType;
        TextView sectionTextView,subsectionTextView;
        ToggleButton sectionToggleButton;
        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            view=itemView;
            if (viewType == VIEW_TYPE_ITEM) {
                subjectTxt = itemView.findViewById(R.id.subject);
                dateTxt = itemView.findViewById(R.id.date);
                descriptionTxt=itemView.findViewById(R.id.description);
                linearLayout = itemView.findViewById(R.id.linearlayout);
                downloadnow=itemView.findViewById(R.id.downloadnow);
            } else {
                sectionTextView = itemView.findViewById(R.id.text_section);
                subsectionTextView = itemView.findViewById(R.id.text_section2);
                sectionToggleButton = itemView.findViewById(R.id.toggle_button_section);
            }
        }
    }
    /**
     * First step of a download: asks the service for the file's link, then chains NotePdfDownload.
     */
    public class DownloadPdf extends AsyncTask<String, String, String> {
        JSONObject jsonObject;
        String URL;

        public DownloadPdf(JSONObject jsonObject,String pdfnamefile)
        {
            this.jsonObject = jsonObject;
            // Writes the shared pdfname, so a task built later replaces the name this one passes
            // on.
            pdfname = pdfnamefile;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... aurl) {
            // The reply is kept in the shared response field rather than returned; any exception
            // sets it to null, which onPostExecute treats as failure.
            try {

                Log.e("JSONOBject _Request", "....." + jsonObject.toString());
                Log.e("URL", "....." + URL);

                /*opening connection*/

                response = JsonParse.makeServiceCall("http://portal.example/teacher/index.php/apps_api/note_download", jsonObject.toString());
                Log.e("request", "....." + response);
            }
            catch (Exception e){
                response = null;
            }
            return null;

        }

        @Override
        protected void onPostExecute(String unused) {

            if (response == null) {
                Toast.makeText(mContext, "File not downloaded...", Toast.LENGTH_LONG).show();
                return;
            }
            // Strips every double quote and backslash, so a JSON-quoted reply such as
            // "\"a\\/b.pdf\"" becomes a/b.pdf; replaceAll takes a regex, hence four backslashes
            // for one.
            String link=response.replace("\"","")
                    .replaceAll("\\\\","");
            // Runs on the UI thread, passing the cleaned link as the download URL and pdfname as
            // the file name.
            new NotePdfDownload(pdfname).execute(link);
            Log.e("linkresponse", link);

        }

    }
    /**
     * Saves the file at a link into the MyNoteList folder, showing a dialog while it runs and a
     * toast at the end.
     */
    public class NotePdfDownload extends AsyncTask<String, String, String> {

        public NotePdfDownload(String pdfName)
        {
            pdf = pdfName;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so both dialogs exist before any
            // progress update arrives.
            progressdialog = new ProgressDialog(mContext);
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Dowloading Please wait.");
            pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... aurl) {
            String filepath = "";
            try {
                /*initiate the Connection*/
                url = new URL(aurl[0]);
                urlconnection = url.openConnection();

                urlconnection.connect();
                FileSize = urlconnection.getContentLength();
                inputstream = new BufferedInputStream(url.openStream());

                // The folder sits at the external storage root; mkdir creates only this one level.
                File file = new File(Environment.getExternalStorageDirectory().toString(),"MyNoteList");
                if(!file.exists()) file.mkdir();
                // The name is joined to the folder as given, so a name with subfolders needs those
                // folders to exist or FileOutputStream fails and null is returned.
                filepath =  file.toString() + File.separator + pdf;
                String basePath = file.getCanonicalPath() + File.separator;
                // Rejects names that resolve outside the folder: "../x.pdf" resolves to the
                // storage root, which does not start with ".../MyNoteList/", so the stream is
                // closed and null returned.
                if (!new File(filepath).getCanonicalPath().startsWith(basePath)) {
                    inputstream.close();
                    return null;
                }
            } catch (Exception e) {
                Log.e("expce",e.getMessage());
                return null;
            }

            try {
                // A local stream that shadows the outputstream field.
                OutputStream outputstream = new FileOutputStream(filepath);
                /*Loop until the end of the stream*/
                int count;
                // Reads up to 1024 bytes at a time until read returns -1 at end of stream.
                while ((count = inputstream.read(dataArray)) != -1) {
                    /*Add the downloaded file size*/
                    totalSize += count;

                    // Progress is totalSize*100/FileSize: 512000 bytes of 1024000 gives "50", sent
                    // as a string and parsed back in onProgressUpdate.
                    Log.e("totalsize", String.valueOf(totalSize));
                    /*Show the progress
                     * Progress updated*/
                    publishProgress("" + (int) ((totalSize * 100) / FileSize));

                    /*Writing the Data to the OutputStream*/
                    outputstream.write(dataArray, 0, count);
                }
                // On success returns the written path; any exception while writing falls through
                // to return null.
                outputstream.flush();
                outputstream.close();
                return filepath;
            } catch (Exception e) {}
            return null;
        }

        /*update the status*/
        protected void onProgressUpdate(String... progress_count) {
            /*Update the progress to the progressdialog*/
            progressdialog.setProgress(Integer.parseInt(progress_count[0]));
        }

        /*Task to run after the download finishes*/
        protected void onPostExecute(String filepath) {
            // Dismissed first so the dialog closes on both success and failure.
            pDialog.dismiss();
            GetPath = Environment.getExternalStorageDirectory().toString() + '/' +pdf;

            Log.e("getpath", GetPath);

            // null comes from a connection error, a rejected path or a write failure, and all get
            // the same toast.
            if (filepath == null) {
                Toast.makeText(mContext, "File not downloaded...", Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(mContext, "File Downloaded Successfully in MyNoteList folder...", Toast.LENGTH_LONG).show();


            
        }

    }
    /**
     * Same request as DownloadPdf but to the view endpoint; the cleaned link is opened in
     * ViewNoteList instead of being saved.
     */
    public class ViewPdf extends AsyncTask<String, String, String> {
        JSONObject jsonObject;
        String URL;

        public ViewPdf(JSONObject jsonObject,String pdfnamefile)
        {
            this.jsonObject = jsonObject;
            // Writes the same shared pdfname as DownloadPdf.
            pdfname = pdfnamefile;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... aurl) {
            // As in DownloadPdf, the reply goes to the shared response field and any exception
            // leaves it null.
            try {

                Log.e("JSONOBject _Request", "....." + jsonObject.toString());
                Log.e("URL", "....." + URL);

                /*opening connection*/



                response = JsonParse.makeServiceCall("http://portal.example/teacher/index.php/apps_api/note_view",

                        jsonObject.toString());

                Log.e("request", "....." + response);

            }
            catch (Exception e){
                response = null;
            }
            return null;

        }

        @Override
        protected void onPostExecute(String unused) {

            // A failed call ends here silently, with no toast, unlike the download path.
            if (response == null) {
                return;
            }
            // Same cleaning as the download path: all quotes and backslashes are removed.
            String link=response.replace("\"","")
                    .replaceAll("\\\\","");
            
            // mContext must be an Activity, since it is cast to one to finish the caller after the
            // viewer starts.
            Intent intent=new Intent(mContext,ViewNoteList.class);
            intent.putExtra("url",link);
            mContext.startActivity(intent);
            ((Activity)mContext).finish();

            Log.e("linkresponse", link);
        }

    }

    
   

}
