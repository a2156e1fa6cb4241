// Stand-in for Play Core in-app review (not served here): makes a ReviewManager.
package com.google.android.play.core.review;

import android.content.Context;
import android.util.Log;

public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        Log.d("PlayReview", "create " + context);
        return new ReviewManager();
    }
}
