/*
 * Stores one string under a single key in a private preferences file named after this class.
 * setSoundID writes it with commit, so the write has finished before the method returns.
 */
package com.elrorio.catalog2.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {

    private static final String APP_SHARED_PREFS = SharedPrefs.class.getSimpleName();
    private static final String MUSIC_NAME = "MUSIC_NAME";
    /**
     * Static, so every instance uses the preferences handle opened by whichever constructor ran
     * last.
     */
    static SharedPreferences sPref;

    public SharedPrefs(Context context){
        sPref = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
    }

    public void setSoundID(String id){
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(MUSIC_NAME,id);
        ed.commit();
    }

    public String getSoundID(){
        return sPref.getString(MUSIC_NAME,"");
    }
}
