/*
 * Callback contract whose single method receives a map from string keys to lists of string maps.
 */
package com.tool.authentichometeacher.Model;

import java.util.ArrayList;
import java.util.HashMap;

public interface OnGetValue {
    void onClick(HashMap<String, ArrayList<HashMap<String,String>>> map);
}
