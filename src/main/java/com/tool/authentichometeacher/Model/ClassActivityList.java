package com.tool.authentichometeacher.Model;

/**
 * Gson model of the get_class_activites reply ({"list":[{id,title,home_work_title,
 * lesson_plan_file_name}]}) for ApiInterface.getClassActivity. Nothing reads its members yet.
 */
public class ClassActivityList {

    /**
     * Stands for one element of the reply's list and declares no fields.
     */
    public static class ListData {
    }
}
