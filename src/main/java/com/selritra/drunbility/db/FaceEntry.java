/*
 * Holds one face row; selected has no table column and FaceSqlManager never sets it.
 */
package com.selritra.drunbility.db;

import android.net.Uri;

public class FaceEntry {

    public long _id;
    public String type;
    public String name;
    public Uri imageUri;
    public long timestamp;
  
    public boolean selected;

}
