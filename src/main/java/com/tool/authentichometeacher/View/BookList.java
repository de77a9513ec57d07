/*
 * Shows a teacher's books in a list, narrows it to one class chosen in a spinner, and exports that
 * class's books to a PDF that is then opened in a viewer. onCreate starts two requests: getList
 * fills the list with all of the teacher's books, and getClassSpinnerValue fills the spinner,
 * whose selection sets classid and calls filterList to replace the list with that class's books.
 * Both list loaders share books_list and the scratch map, and each one starts a fresh list so that
 * late rows from an older request are dropped. The download button appears only after filterList
 * shows a row. A tap on it requests the class's download data, collects the rows in the static
 * itemList, and hands them to PrintDocument and addTitlePage, which write the PDF and open it.
 * Tapping a row in either list opens WebViewBooks with that book's link and finishes this screen.
 */
package com.tool.authentichometeacher.View;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.tool.authentichometeacher.Adapter.BookListAdapter;
import com.tool.authentichometeacher.Model.Books;
import com.tool.authentichometeacher.Model.TableData;
import com.tool.authentichometeacher.R;
import com.tool.authentichometeacher.Utils.PreferenceMangement;
import com.tool.authentichometeacher.Utils.RecyclerTouchListener;
import com.tool.authentichometeacher.Utils.Utils;
import com.tool.authentichometeacher.ViewModel.BookListViewModel;
import com.tool.authentichometeacher.ViewModel.ClassViewModel;
import com.tool.authentichometeacher.ViewModel.FilterBookListViewModel;
import com.tool.authentichometeacher.ViewModel.GetDownloadViewModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BookList extends AppCompatActivity {

    BookListViewModel bookListViewModel;
    FilterBookListViewModel filterbooklistViewModel;
    String teacher_id;
    /**
     * Scratch map shared by getList and filterList; each reply row overwrites its four keys before
     * a Books entry is built from them.
     */
    HashMap<String, String> map = new HashMap<>();
    /**
     * The list the RecyclerView currently shows. Each loader assigns a new list here, and its
     * observer compares against that list to tell its own rows from those of a newer request.
     */
    List<Books> books_list = new ArrayList<>();
    RecyclerView recyclerView;
    ImageView backImg;
    /**
     * Static so the static addTitlePage can read it. Each download tap replaces it with a new
     * empty list, and each book of the reply adds one row before the PDF is written.
     */
    public static ArrayList<TableData> itemList;
    /**
     * Spinner titles; classidlist holds the matching class ids at the same indexes.
     */
    ArrayList<String> classarraylist=new ArrayList<String>();
    ArrayList<String> classidlist=new ArrayList<String>();
    Spinner classSpinner;
    ClassViewModel classViewModel;
    Button downloadBtn;
    ProgressDialog progressdialog;
    String classid;
    /**
     * Starts from the "position" extra (0 if absent) and then follows each spinner selection.
     */
    int selectedpos;
    Intent intent;
    /** The one row listener the list keeps; each new list replaces it. */
    RecyclerTouchListener rowTouch;
    /**
     * File name prefix; the class id and ".pdf" are appended to it to form the full name.
     */
    public static final String DEST = "/Book_list_20_06_2020";
    String classname;
    GetDownloadViewModel getDownloadViewModel;
    String uniqueString = UUID.randomUUID().toString();
    /**
     * HERE WE ASSIGN TYPE FACE
     */
    private static Font catFont = new Font(Font.FontFamily.TIMES_ROMAN, 18,
            Font.BOLD);
    /**
     * Same family as catFont at 15 points, normal weight, in red.
     */
    private static Font redFont = new Font(Font.FontFamily.TIMES_ROMAN, 15,
            Font.NORMAL, BaseColor.RED);
    private static Font subFont = new Font(Font.FontFamily.TIMES_ROMAN, 15,
            Font.BOLD);
    private static Font smallBold = new Font(Font.FontFamily.TIMES_ROMAN, 12,
            Font.BOLD);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_list);
        Utils.adjustFullScreen(BookList.this, R.color.textcolor, true);
        teacher_id = PreferenceMangement.getPreference(this, "teacher_id");
        intent=getIntent();
        // Restores the spinner position passed in by the screen that started this one;
        // getClassSpinnerValue applies it once classes arrive.
        selectedpos=intent.getIntExtra("position",0);
        Log.e("spos",String.valueOf(selectedpos));
        recyclerView = findViewById(R.id.recycleView);
        classSpinner=findViewById(R.id.classSpinner);
        downloadBtn=findViewById(R.id.buttonDownload);
        // Shown only at the end of filterList's observer, which runs after onItemSelected has set
        // classid, so a download request is only possible once a class id is set.
        downloadBtn.setVisibility(View.INVISIBLE);
        backImg=findViewById(R.id.backImg);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(BookList.this,DashboardActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // Loads the unfiltered book list first; a spinner selection later replaces it through
        // filterList.
        getList();
        getClassSpinnerValue();
        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    //ProgressDialog
                progressdialog = new ProgressDialog(BookList.this);
                progressdialog.setMessage("Downloading PDF From Server...");
                progressdialog.setCancelable(true);
                progressdialog.show();

                // Each tap starts a new empty list, so rows from an earlier download do not carry
                // into this PDF.
                itemList=new ArrayList<TableData>();
                JSONObject obj = new JSONObject();
                try {
                    obj.put("class_id", classid);
                    Log.e("reqjson", String.valueOf(obj));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The factory's create builds a new ViewModel on each tap instead of reusing a
                // cached one, so each tap sends its own request.
                getDownloadViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())
                        .create(GetDownloadViewModel.class);
                getDownloadViewModel.initialize(BookList.this, obj);

                // Fires once per book, all in one pass over the reply. Each book adds one row, and
                // the first schedules the PDF, which is written and opened once, after the last.
                getDownloadViewModel.getDownloadStatus().observe(BookList.this, new Observer<HashMap<String, String>>() {

                    @Override
                    public void onChanged(final HashMap<String, String> stringStringHashMap) {
                        // Each row keeps serial number, title, writer and link in the order of the
                        // PDF table's columns.
                        itemList.add(new TableData(stringStringHashMap.get("srlno"), stringStringHashMap.get("title"),
                                stringStringHashMap.get("writer_name"), stringStringHashMap.get("link")));
                        // Only the first row goes on to schedule the PDF. With three books, the
                        // second and third calls add their rows and return here.
                        if (itemList.size() > 1) {
                            return;
                        }
                        Log.e("selecteditem", classSpinner.getSelectedItem().toString());
                        // The placeholder entry leaves the class cell of the PDF empty instead of
                        // printing the placeholder text.
                        if (classSpinner.getSelectedItem().toString().equalsIgnoreCase("Select Class")) {
                            classname = "";
                        } else {
                            classname = classSpinner.getSelectedItem().toString();
                        }

                        // mkdirs creates any missing parent folders. If the folder still cannot be
                        // made, FileOutputStream in PrintDocument fails, and that reaches the
                        // catch below as an IOException with the "not downloaded" toast.
                        String path = Environment.getExternalStorageDirectory().toString() + "/MyBookList";
                        final File pdfFolder = new File(path);
                        if (!pdfFolder.exists()) {
                            pdfFolder.mkdirs();
                        }

                        // The posted task runs only after the current main-thread work ends, by
                        // which time the remaining books of the same reply have added their rows.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    //Write the PDF and open it in a viewer
                                    PrintDocument(pdfFolder.getPath() + DEST+classid + ".pdf", stringStringHashMap, classname);
                                    Toast.makeText(BookList.this, "Pdf downloaded in MyBookList folder...", Toast.LENGTH_LONG).show();
                                    progressdialog.dismiss();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Toast.makeText(BookList.this, "Pdf not downloaded...", Toast.LENGTH_LONG).show();
                                    progressdialog.dismiss();
                                }
                            }
                        });

                    }
                });

           }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to DashboardActivity instead of the previous activity. Other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent parentActivityIntent = new Intent(this, DashboardActivity.class);
            finish();
            startActivity(parentActivityIntent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Writes the PDF to dest and then opens it with an ACTION_VIEW intent. A PDF that could not be
     * written is reported to the caller as an IOException; a viewer that cannot be started is only
     * logged, since the PDF is saved.
     */
    public void PrintDocument(String dest, HashMap<String,String> stringList,String classname) throws IOException, FileNotFoundException {
        // Separates a failure while writing, which goes to the caller, from a failure while
        // opening the viewer, which is only logged.
        boolean written = false;
        try {

            Log.e("stringlistsize",String.valueOf(stringList.size()));
            // A4 page with margins of 10 points left and right, 100 at the top and 0 at the
            // bottom.
            Document document = new Document(PageSize.A4, 10, 10, 100, 0);
            // The writer must be attached before open. FileOutputStream creates the file or
            // truncates an existing one.
            PdfWriter.getInstance(document, new FileOutputStream(dest));
            document.open();
            Log.e("hashmapsize",String.valueOf(stringList.size()));
            addTitlePage(document, stringList,classname);

            // Closing finishes and flushes the file; only after that does written become true.
            document.close();
            written = true;
            //OPEN PDF after downloaded
            File file = new File(dest);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The viewer is picked by the PDF MIME type.
            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
            // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            // getMessage() can be null, and Log.e throws on a null message, so it goes through
            // String.valueOf.
            Log.e("exepction", String.valueOf(e.getMessage()));
            if (!written) {
                throw new IOException(e);
            }
        }
    }

    //FOR ADDING TITLE
    private static void addTitlePage(Document document,  HashMap<String,String> stringList,String classname)
            throws DocumentException {
        // Title in document
        Paragraph preface = new Paragraph();
        // Builds the whole page in order: title, address, the "Book List." heading, a class table
        // and a book table. The header text comes from the map of the reply row that scheduled the
        // PDF, and the book rows come from the static itemList.
        Paragraph preface1=new Paragraph();
        Paragraph preface2=new Paragraph();
        Paragraph preface3=new Paragraph();

        // reporttitle, address1 and address2 are read from the same map the book fields come from,
        // so the reply is expected to carry them on each row.
        Log.e("reporttitle",stringList.get("reporttitle"));
        //Header Value
        preface.add(new Paragraph(stringList.get("reporttitle"), catFont));
        // An indent of 100 on each side narrows the title block. On A4, 595 points wide with
        // 10-point margins, the text is left with 375 points.
        preface.setIndentationLeft(100);
        preface.setIndentationRight(100);
        document.add(preface);

        addEmptyLine(preface, 1);

        //Sub Address
        preface1.add(new Paragraph(stringList.get("address1") + " "
                + stringList.get("address2"), subFont));
        // An indent of 150 on each side leaves 275 points for the address line.
        preface1.setIndentationLeft(150);
        preface1.setIndentationRight(150);
        document.add(preface1);
        addEmptyLine(preface1, 1);

        //Name Of Sub
        preface2.add(new Paragraph("Book List.", subFont));
        addEmptyLine(preface2, 1);
        // An indent of 220 on each side leaves 135 points, which centres the short heading.
        preface2.setIndentationLeft(220);
        preface2.setIndentationRight(220);
        document.add(preface2);
        addEmptyLine(preface2, 1);

        preface3.add(new Paragraph("", catFont));
        document.add(preface3);

        preface.setAlignment(Element.ALIGN_JUSTIFIED_ALL);
        preface1.setAlignment(Element.ALIGN_JUSTIFIED_ALL);
        preface2.setAlignment(Element.ALIGN_JUSTIFIED_ALL);
        // Two cells form one row: the label and the class name chosen in onCreate's observer.
        PdfPTable classTable = new PdfPTable(2);

        PdfPCell c100 = new PdfPCell(new Phrase("Class "));
        c100.setHorizontalAlignment(Element.ALIGN_CENTER);
        classTable.addCell(c100);

        PdfPCell c200 = new PdfPCell(new Phrase(classname));
        c200.setHorizontalAlignment(Element.ALIGN_CENTER);
        classTable.addCell(c200);

        try {
            // A failure here is only printed, so the page continues with the book table.
            document.add(classTable);
        } catch (DocumentException e1) {
            e1.printStackTrace();
        }
        Paragraph p1 = new Paragraph();
        addEmptyLine(p1, 1);
        p1.add(new Paragraph("", catFont));
        document.add(p1);
        addEmptyLine(preface1, 2);
        // Four columns, matching the four fields of each TableData row.
        PdfPTable bookTable = new PdfPTable(4);
        PdfPCell cd2r = new PdfPCell(new Phrase("Sr no"));
        cd2r.setHorizontalAlignment(Element.ALIGN_CENTER);
        bookTable.addCell(cd2r);

        PdfPCell cd3r = new PdfPCell(new Phrase("Book Name"));
        cd3r.setHorizontalAlignment(Element.ALIGN_CENTER);
        bookTable.addCell(cd3r);

        PdfPCell cd4r = new PdfPCell(new Phrase("Writer Name"));
        cd4r.setHorizontalAlignment(Element.ALIGN_CENTER);
        bookTable.addCell(cd4r);

        PdfPCell cd5r = new PdfPCell(new Phrase("Link"));
        cd5r.setHorizontalAlignment(Element.ALIGN_CENTER);
        bookTable.addCell(cd5r);

        // The first row is a header that iText repeats at the top of each page the table spans.
        bookTable.setHeaderRows(1);

        String sno="",title="",writername="",link="";
        // These values from the map are only logged; the table rows come from itemList below.
        sno=stringList.get("srlno");
        title=stringList.get("title");
        writername=stringList.get("writer_name");
        link=stringList.get("link");
        Log.e("srno",sno);
        Log.e("title",title);
        Log.e("writername",writername);
        Log.e("link",link);
        /**The rows of itemList, one per book, are displayed in the PDF */
        Log.e("itelist",String.valueOf(itemList.size()));
        // Each TableData adds four cells, which fill exactly one row. Three books give 12 cells,
        // so the table has three data rows under the header.
        for(int k=0;k<itemList.size(); k++)
        {
            //Adding Data To Cell
            bookTable.addCell(itemList.get(k).getSrlno());
            bookTable.addCell(itemList.get(k).getTitle());
            bookTable.addCell(itemList.get(k).getWritername());
            bookTable.addCell(itemList.get(k).getLink());

        }

        try {
            // A failure here is logged only, so PrintDocument still closes the file and opens it
            // without the book table.
            document.add(bookTable);
        } catch (DocumentException e) {
            e.printStackTrace();
            Log.e("bookerror",e.getMessage());
        }

    }
    private static void createTable(Document document, HashMap<String, String> stringList, String classname) throws BadElementException {

    }

    private static void createTableHeader(Document document, HashMap<String, String> stringList, String classname) {
    }

    /**
     * Appends number paragraphs of a single space; number 2 adds two blank lines.
     */
    private static void addEmptyLine(Paragraph preface, int number) {
        for (int i = 0; i < number; i++) {
            preface.add(new Paragraph(" "));
        }
    }
    /**
     * Requests the teacher's classes. Each reply row arrives as one emission and adds one spinner
     * entry.
     */
    private void getClassSpinnerValue() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("teacher_id", teacher_id);
            Log.e("reqjson", String.valueOf(obj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        classViewModel= ViewModelProvider.AndroidViewModelFactory.getInstance(this.getApplication())
                .create(ClassViewModel.class);
        classViewModel.initialize(this.getApplication(), obj);
        classViewModel.getClassStatus().observe(this, new Observer<HashMap<String, String>>() {
            @Override
            public void onChanged(HashMap<String, String> stringStringHashMap) {

                String classIdValue=stringStringHashMap.get("id");
                String classTitle=stringStringHashMap.get("title");
                Log.e("idtclassrouting",classIdValue);
                    // Title and id go in at the same index, which lets onItemSelected map a
                    // spinner position to its class id.
                    classarraylist.add(classTitle);
                    classidlist.add(classIdValue);

                // The adapter is rebuilt over the whole growing list on each emission, and the
                // saved position is applied again each time.
                ArrayAdapter adapter= new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_text,classarraylist);
                adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
                classSpinner.setAdapter(adapter);
                classSpinner.setSelection(selectedpos);

                classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


                    @Override
                    public void onItemSelected(AdapterView<?> parent, View
                            selectedItemView, int position, long id) {
                        selectedpos=position;
                        // The id at the same index as the selected title becomes the class used by
                        // filterList and the download request.
                        classid=classidlist.get(position).toString();
                        Log.e("selecedtopos",String.valueOf(selectedpos));
                        filterList(classid,selectedpos);
                        Log.e("calld","cladd");


                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

            }

        });

    }

    /**
     * Shows the books for one class. books_list is reset first so the filtered list does not mix
     * with rows from getList; rows of an earlier request that arrive later are dropped.
     */
    private void filterList(String classid,int spinnerPosition) {
        Log.e("classid",classid);
        // The field and the local name the same new list. A later call to filterList or getList
        // replaces the field, and this observer then sees the difference and stops adding rows.
        final List<Books> rows = books_list = new ArrayList<>();
        JSONObject obj = new JSONObject();
        try {
            obj.put("class_id",classid);
            Log.e("reqjson", String.valueOf(obj));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        filterbooklistViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())
                .create(FilterBookListViewModel.class);
        filterbooklistViewModel.initialize(BookList.this, obj, recyclerView,spinnerPosition);

        filterbooklistViewModel.getBookListStatus().observe(BookList.this, new Observer<HashMap<String, String>>() {

            @Override
            public void onChanged(HashMap<String, String> stringStringHashMap) {
                // Rows from a request that a newer one has replaced are dropped here.
                if (rows != books_list) return;
                map.put("srlno", stringStringHashMap.get("srlno"));
                map.put("title", stringStringHashMap.get("title"));
                map.put("link", stringStringHashMap.get("link"));
                map.put("writer_name", stringStringHashMap.get("writer_name"));
                books_list.add(new Books(map.get("srlno"), map.get("title"),map.get("writer_name"), map.get("link")));

                Log.e("mapsize", String.valueOf(map.size()));

                // The whole list is rebound on each row, so the screen grows by one book per
                // emission.
                BookListAdapter adapter = new BookListAdapter(books_list);
                LinearLayoutManager layoutManager = new LinearLayoutManager(BookList.this);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                downloadBtn.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                // Replaces the row listener, so one tap starts WebViewBooks once.
                recyclerView.removeOnItemTouchListener(rowTouch);
                recyclerView.addOnItemTouchListener(rowTouch = new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // The row's link is read from the tag on its buttonread view.
                        Button btn = view.findViewById(R.id.buttonread);
                        Log.e("link", btn.getTag().toString());
                        Intent intent = new Intent(BookList.this, WebViewBooks.class);
                        // Passed under the same extra name onCreate reads, to carry the spinner
                        // position along with the link.
                        intent.putExtra("position",selectedpos);
                        intent.putExtra("url",btn.getTag().toString());
                        startActivity(intent);
                        finish();
                    }
                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));

            }
        });

    }


    private void getList() {
        // Same stale-row guard as in filterList: a spinner selection that arrives while this
        // request is still replying makes its later rows drop out.
        final List<Books> rows = books_list = new ArrayList<>();
        JSONObject obj = new JSONObject();
        try {
            obj.put("teacher_id", teacher_id);
            Log.e("reqjson", String.valueOf(obj));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        bookListViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())
                .create(BookListViewModel.class);
        bookListViewModel.initialize(this, obj);
        bookListViewModel.getBookListStatus().observe(this, new Observer<HashMap<String, String>>() {

            @Override
            public void onChanged(HashMap<String, String> stringStringHashMap) {
                if (rows != books_list) return;
                // Copies the row's four fields into the shared map and builds a Books entry from
                // it in the adapter's field order.
                map.put("srlno", stringStringHashMap.get("srlno"));
                map.put("title", stringStringHashMap.get("title"));
                map.put("link", stringStringHashMap.get("link"));
                map.put("writer_name", stringStringHashMap.get("writer_name"));
                books_list.add(new Books(map.get("srlno"), map.get("title"),map.get("writer_name"), map.get("link")));

                Log.e("booklistsizeall", ""+map.get("link"));

                BookListAdapter adapter = new BookListAdapter(books_list);
                LinearLayoutManager layoutManager = new LinearLayoutManager(BookList.this);
                DividerItemDecoration decoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());

                recyclerView.addItemDecoration(decoration);
                recyclerView.setLayoutManager(layoutManager);
                // Unlike filterList, this loader leaves the download button hidden, since no class
                // has been chosen yet.
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Removes the listener from any earlier list before adding a new one, so one tap
                // starts WebViewBooks once.
                recyclerView.removeOnItemTouchListener(rowTouch);
                recyclerView.addOnItemTouchListener(rowTouch = new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onClick(View view, int position) {

                        Button btn = view.findViewById(R.id.buttonread);
                        Log.e("link", btn.getTag().toString());
                        Intent intent = new Intent(BookList.this, WebViewBooks.class);
                        intent.putExtra("position",selectedpos);
                        intent.putExtra("url",btn.getTag().toString());
                        startActivity(intent);
                        finish();


                    }
                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));

            }
        });

    }private void getData(String classid) {
    }

}
