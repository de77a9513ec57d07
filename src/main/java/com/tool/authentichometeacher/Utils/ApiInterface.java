/*
 * Declares the Retrofit service used for every call to the school backend. Each method sends an
 * HTTP POST to a path relative to the Retrofit base URL. All but one take a prebuilt OkHttp
 * RequestBody and return the raw ResponseBody, which the caller parses itself. getClassActivity is
 * the exception: it sends a Gson JsonObject and gets back a typed ClassActivityList.ListData. A
 * returned Call does nothing until it is executed or enqueued, and it can run only once.
 */
package com.tool.authentichometeacher.Utils;

import com.google.gson.JsonObject;
import com.tool.authentichometeacher.Model.ClassActivityList;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiInterface {

    /**
     * Paths must match the server routes exactly, character for character. A leading slash would
     * make Retrofit resolve a path from the host root instead of the base URL.
     */
    @POST("check_login")
    Call<ResponseBody> doLogin(@Body RequestBody requestBody);

    @POST("myprofile")
    Call<ResponseBody> doProfile(@Body RequestBody requestBody);

    @POST("teacher_list")
    Call<ResponseBody> doTeacherList(@Body RequestBody requestBody);

    @POST("result")
    Call<ResponseBody> doResultList(@Body RequestBody requestBody);

    @POST("section")
    Call<ResponseBody> doSection(@Body RequestBody requestBody);

    @POST("class_routine")
    Call<ResponseBody> doClass(@Body RequestBody requestBody);

    @POST("get_class_routine")
    Call<ResponseBody> doClassRoutine(@Body RequestBody requestBody);

    @POST("student_result")
    Call<ResponseBody> doStudentResult(@Body RequestBody requestBody);

    @POST("student_first_term_result")
    Call<ResponseBody> doFirstTermResult(@Body RequestBody requestBody);

    @POST("student_pretest_result")
    Call<ResponseBody> doGeneratePretestResult(@Body RequestBody requestBody);

    @POST("student_annual_result")
    Call<ResponseBody> doGenerateAnnualReport(@Body RequestBody requestBody);

    /**
     * The four grid-board calls are split by path, not by method name. generate_edit_grid_board is
     * reached through doGenerateGridEdit, and edit_grid_board through doGenerateEditGrid.
     */
    @POST("generate_grid_board")
    Call<ResponseBody> doGenerateGrid(@Body RequestBody requestBody);

    @POST("edit_grid_board")
    Call<ResponseBody> doGenerateEditGrid(@Body RequestBody requestBody);

    @POST("generate_edit_grid_board")
    Call<ResponseBody> doGenerateGridEdit(@Body RequestBody requestBody);

    @POST("insert_grid_board")
    Call<ResponseBody> doInsertGrid(@Body RequestBody requestBody);

    @POST("student_profile")
    Call<ResponseBody> doGetStudentProfile(@Body RequestBody requestBody);

    @POST("comment")
    Call<ResponseBody> doComment(@Body RequestBody requestBody);

    @POST("post_comment")
    Call<ResponseBody> doPostComment(@Body RequestBody requestBody);

    @POST("get_student")
    Call<ResponseBody> doGetStudentList(@Body RequestBody requestBody);

    @POST("general_notice")
    Call<ResponseBody> doGetGeneralNotices(@Body RequestBody requestBody);

    @POST("academic_calendar")
    Call<ResponseBody> doAcademicCalendar(@Body RequestBody requestBody);

    @POST("academic_calendar_download")
    Call<ResponseBody> doAcademicCalendarDownload(@Body RequestBody requestBody);

    @POST("change_password")
    Call<ResponseBody> doChangePassword(@Body RequestBody requestBody);

    /**
     * The path is sent exactly as written. Renaming it here changes the route that is requested.
     */
    @POST("teacher_mobile_numer")
    Call<ResponseBody> doTeacherMobileno(@Body RequestBody requestBody);

    @POST("get_notebook")
    Call<ResponseBody> doGetNoteBook(@Body RequestBody requestBody);

    @POST("insert_result")
    Call<ResponseBody> doInsertResult(@Body RequestBody requestBody);

    /**
     * Posts to update_result. insert_result above is used for the first save of a result.
     */
    @POST("update_result")
    Call<ResponseBody> doUpdate(@Body RequestBody requestBody);

    @POST("syllabus_list")
    Call<ResponseBody> doGetSyllabusList(@Body RequestBody requestBody);

    @POST("syllabus_download")
    Call<ResponseBody> doGetDownloadSyllabus(@Body RequestBody requestBody);

    @POST("get_class_wise_syllabus")
    Call<ResponseBody> doGetDownloadClasswiseSyllabus(@Body RequestBody requestBody);

    @POST("syllabus_view")
    Call<ResponseBody> doGetSyllabusView(@Body RequestBody requestBody);

    @POST("note_download")
    Call<ResponseBody> doNoteDownload(@Body RequestBody requestBody);

    @POST("note_view")
    Call<ResponseBody> doNoteView(@Body RequestBody requestBody);

    @POST("book_list")
    Call<ResponseBody> doBookList(@Body RequestBody requestBody);

    @POST("book_download")
    Call<ResponseBody> doGetDownload(@Body RequestBody requestBody);

    @POST("get_book_list")
    Call<ResponseBody> doGetBookList(@Body RequestBody requestBody);

    /**
     * Same endpoint as getClassActivity below. This variant hands back the raw body, so the caller
     * decodes the JSON itself.
     */
    @POST("get_class_activites")
    Call<ResponseBody> getClassActivities(@Body RequestBody requestBody);

    @POST("save_class_activities")
    Call<ResponseBody>save_class_activities(@Body RequestBody requestBody);
    /**
     * This is the only typed call here. It needs a converter registered on the Retrofit instance
     * that can serialise JsonObject and deserialise ClassActivityList.ListData, or building the
     * call fails.
     */
    @POST("get_class_activites")
    Call<ClassActivityList.ListData>getClassActivity(@Body JsonObject object);

    @POST("library_book_list")
    Call<ResponseBody>doLibraryBookList(@Body RequestBody requestBody);

    @POST("get_section_list")
    Call<ResponseBody>getSectionList(@Body RequestBody requestBody);

    @POST("get_subject_list")
    Call<ResponseBody>getSubjectList(@Body RequestBody requestBody);

    /**
     * Uploads for class activities go through the same RequestBody signature. Any multipart or
     * form encoding must already be built into the body by the caller.
     */
    @POST("upload_class_activites")
    Call<ResponseBody>upload_class_activites(@Body RequestBody requestBody);

    @POST("save_note_book")
    Call<ResponseBody>save_note_book(@Body RequestBody requestBody);

    /**
     * all_library_book returns the paged listing. library_book_list above and library_book_search
     * below are separate routes.
     */
    @POST("all_library_book")
    Call<ResponseBody>doLibraryBookPagination(@Body RequestBody requestBody);

    @POST("library_book_search")
    Call<ResponseBody>doLibraryBookSearch(@Body RequestBody requestBody);
}
