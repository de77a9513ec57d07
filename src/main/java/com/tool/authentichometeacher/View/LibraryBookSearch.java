/*
 * Shows a paged list of library books, filtered by title, and returns to the dashboard on back.
 * Each request puts the title text and page number into a JSON object, hands it to a fresh
 * FilterLibraryBookListViewModel and observes its book list status. Each map the observer gets is
 * one book row plus total_page and current_page, so rows build up in searchBooks and the list is
 * rebound once per row. Search and All restart at page 1, while Next and Previous move the shared
 * currentpage and fetch again after one second, but only if the text field still matches
 * Utils.SearchString, the last text submitted.
 */
package com.tool.authentichometeacher.View;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tool.authentichometeacher.Adapter.ViewSearchLibraryBookListAdapter;
import com.tool.authentichometeacher.Model.SearchBook;
import com.tool.authentichometeacher.R;
import com.tool.authentichometeacher.Utils.PreferenceMangement;
import com.tool.authentichometeacher.Utils.RecyclerTouchListener;
import com.tool.authentichometeacher.Utils.Utils;
import com.tool.authentichometeacher.ViewModel.FilterLibraryBookListViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LibraryBookSearch extends AppCompatActivity {


    /**
     * Read from the preference that LoginActivity saves after a successful login.
     */
    String teacher_id;
    Intent intent;
    FilterLibraryBookListViewModel filterLibraryBookListViewModel;
    Button search, nextBtn, previousBtn;
    Button all;
    EditText searchBook;
    RecyclerView recyclerView;
    ImageView backImg;
    /**
     * Cleared at the start of every request and filled one row per observer callback; each adapter
     * built in the callback wraps this same list.
     */
    List<SearchBook> searchBooks = new ArrayList<>();
    /**
     * currentpage starts at 1 and is shared by the search, all, next and previous handlers; a new
     * search or "all" starts again at page 1, and next stops at the last page.
     */
    int currentpage = 1, totpage, onlinepage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library_book_list_search);
        Utils.adjustFullScreen(this, R.color.textcolor, true);
        intent = getIntent();
        // LoginActivity stores this key when the login status is "success".
        teacher_id = PreferenceMangement.getPreference(this, "teacher_id");
        search = findViewById(R.id.searchBtn);
        searchBook = findViewById(R.id.searchbookEdt);
        recyclerView = findViewById(R.id.recycler_view);
        backImg = findViewById(R.id.backImg);
        previousBtn = findViewById(R.id.previousBtn);
        // The first page is shown first, so Previous starts disabled and dimmed; Next enables it
        // and restores full alpha.
        previousBtn.setEnabled(false);
        previousBtn.getBackground().setAlpha(45);
        nextBtn = findViewById(R.id.nextBtn);

        all = findViewById(R.id.all);

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dashboard is started and this screen is finished, so going back from the
                // dashboard does not return here.
                Intent intent = new Intent(LibraryBookSearch.this, DashboardActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Initial load asks for every book, since an empty book_name is sent as the filter; paging
        // then follows that empty text, not one submitted on an earlier visit to this screen.
        Utils.SearchString = "";
        filterListForSearch("", currentpage);
        // Clearing the field and Utils.SearchString together keeps them equal, so Next and
        // Previous after All keep paging the unfiltered list.
        all.setOnClickListener(v -> {
            searchBook.getText().clear();
            Utils.SearchString = "";
            currentpage = 1;
            filterListForSearch("", currentpage);

        });
        search.setOnClickListener(v -> {
            currentpage = 1;
            // Page 1 is requested for the typed text; totpage is only refreshed when rows of this
            // request arrive.
            filterListForSearch(searchBook.getText().toString(), currentpage);

            // Set after the request starts; the paging handlers compare the field with this value.
            // If the field is edited without pressing Search, page taps still change currentpage
            // but fetch nothing.
            Utils.SearchString = searchBook.getText().toString();
        });


        previousBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("page", String.valueOf(currentpage));
                // Going from page 2 to page 1, so the button is dimmed. It stays enabled, and the
                // currentpage > 1 check keeps taps on page 1 from changing anything.
                if (currentpage == 2) {
                    previousBtn.getBackground().setAlpha(45);
                }
                if (currentpage > 1) {
                    currentpage = currentpage - 1;
                    // The runnable reads currentpage when it runs, not when it is posted. For
                    // example, two taps from page 3 within a second leave currentpage at 1, and
                    // both runnables request page 1.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Only refetch if the text is still the one last submitted by Search
                            // or All; otherwise the page counter moves without a request.
                            if (Utils.SearchString.equals(searchBook.getText().toString())) {
                                filterListForSearch(searchBook.getText().toString(), currentpage);
                            }

                        }
                    }, 1000);


                    Log.e("curr_page", String.valueOf(currentpage));
                }


            }
        });

        // Uses totpage from the latest row received; before any row arrives it is 0, so the first
        // Next is undone by the else branch.
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The page counter goes back down when it passes totpage, so taps past the end
                // leave it on the last page and one Previous goes back a page.
                currentpage = currentpage + 1;
                if (currentpage > 1) {
                    previousBtn.setEnabled(true);
                    previousBtn.getBackground().setAlpha(255);
                }
                // Example: with totpage 3 and currentpage 3, a tap makes it 4, which fails this
                // test, so the else branch sets it back to 3 and nothing is fetched.
                if (currentpage <= totpage) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Same guard as Previous: a page is fetched only for the text that was
                            // last submitted.
                            if (Utils.SearchString.equals(searchBook.getText().toString())) {
                                filterListForSearch(searchBook.getText().toString(), currentpage);
                            }

                        }
                    }, 1000);
                    Log.e("curr_page", String.valueOf(currentpage));
                } else {
                    currentpage = currentpage - 1;
                }

            }
        });


    }


    /**
     * Back returns to the dashboard and closes this screen; returning true consumes the event.
     * Other keys go on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        if (keycode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keycode, e);
        }
        Intent intent = new Intent(LibraryBookSearch.this, DashboardActivity.class);
        startActivity(intent);
        finish();
        return true;
    }


    //Section == get full book list api................................................................................................................................
    private void filterList(int currentpage) {
        recyclerView.setAdapter(null);
        searchBooks.clear();
        JSONObject object = new JSONObject();
        try {

            object.put("current_page", currentpage);
            Log.e("reqjson", String.valueOf(object));
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Each call creates a fresh view model and registers another observer on this activity, so
        // earlier observers stay attached for as long as the activity lives; rows they get after a
        // later request are dropped.
        final FilterLibraryBookListViewModel asked = filterLibraryBookListViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(this.getApplication()).create(FilterLibraryBookListViewModel.class);
        filterLibraryBookListViewModel.initialize(this, object);
        filterLibraryBookListViewModel.getBookListStatus().observe(this, new Observer<HashMap<String, String>>() {
            @Override
            public void onChanged(HashMap<String, String> result) {
                if (asked != filterLibraryBookListViewModel) return;

                try {
                    String book_title = result.get("book_title");
                    String writer_name = result.get("writer_name");
                    String book_status = result.get("book_status");
                    String create_at = result.get("create_at");
                    String totalPage = result.get("total_page");
                    String currentpage = result.get("current_page");

                    totpage = Integer.parseInt(totalPage);
                    onlinepage = Integer.parseInt(currentpage);


                    searchBooks.add(new SearchBook(book_title, writer_name, book_status, create_at));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } finally {
                    Log.e("listpost", result.get("book_title"));
                }


                ViewSearchLibraryBookListAdapter viewSearchLibraryBookListAdapter = new ViewSearchLibraryBookListAdapter(searchBooks);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(LibraryBookSearch.this);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(viewSearchLibraryBookListAdapter);
                recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onClick(View view, final int position) {


                    }

                    @Override
                    public void onLongClick(View view, int position) {
                    }
                }));

            }
        });

    }
    //End of section==============================================================================================================================


    //Section == get full book list api for title search................................................................................................................................
    private void filterListForSearch(String search, int currentpage) {
        // Detaching the adapter and clearing the list first means the rows of the new response
        // start from an empty list.
        recyclerView.setAdapter(null);
        searchBooks.clear();
        JSONObject object = new JSONObject();
        try {
            // An empty string here is what the All button and the first load send to get the
            // unfiltered list.
            object.put("book_name", search);
            object.put("current_page", currentpage);
            Log.e("reqjson", String.valueOf(object));
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // As in filterList, rows of an earlier request that arrive after this one are dropped.
        final FilterLibraryBookListViewModel asked = filterLibraryBookListViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(this.getApplication()).create(FilterLibraryBookListViewModel.class);
        // The view model gets this activity and the request object; the observer below is tied to
        // this activity's lifecycle.
        filterLibraryBookListViewModel.initialize(this, object);
        filterLibraryBookListViewModel.getBookListStatus().observe(this, new Observer<HashMap<String, String>>() {
            @Override
            public void onChanged(HashMap<String, String> result) {
                if (asked != filterLibraryBookListViewModel) return;

                try {
                    String book_title = result.get("book_title");
                    String writer_name = result.get("writer_name");
                    String book_status = result.get("book_status");
                    String create_at = result.get("create_at");
                    String totalPage = result.get("total_page");
                    String currentpage = result.get("current_page");

                    // Integer.parseInt throws NumberFormatException on a missing or non-numeric
                    // value. The catch then skips this row, but the list is still rebound below.
                    totpage = Integer.parseInt(totalPage);
                    onlinepage = Integer.parseInt(currentpage);


                    // One row per callback, so a page of n books causes n callbacks and n rebinds.
                    searchBooks.add(new SearchBook(book_title, writer_name, book_status, create_at));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } finally {
                    Log.e("listpost", result.get("book_title"));
                }


                // A new adapter and layout manager are made on every callback, each wrapping the
                // shared searchBooks list as it grows.
                ViewSearchLibraryBookListAdapter viewSearchLibraryBookListAdapter = new ViewSearchLibraryBookListAdapter(searchBooks);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(LibraryBookSearch.this);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(viewSearchLibraryBookListAdapter);
                recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onClick(View view, final int position) {


                    }

                    @Override
                    public void onLongClick(View view, int position) {
                    }
                }));

            }
        });

    }
    //End of section==============================================================================================================================
}
