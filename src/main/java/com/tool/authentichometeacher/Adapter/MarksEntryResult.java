package com.tool.authentichometeacher.Adapter;

/**
 * A section header of the marks entry list, handed to MarksItemClickListener. Nothing reads its
 * members yet.
 */
public class MarksEntryResult {
}
