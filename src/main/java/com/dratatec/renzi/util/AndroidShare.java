package com.dratatec.renzi.util;

import android.content.Context;

/**
 * Share helper of the card screen, which makes it with its context and shares nothing through it.
 */
public class AndroidShare {

    private Context mContext;

    public AndroidShare(Context context) {
        mContext = context;
    }
}
