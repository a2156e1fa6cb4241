// Stand-in for Play Core in-app review (not served here): the request gives a ReviewInfo; the launch shows
// nothing (no Play Store here) and completes.
package com.google.android.play.core.review;

import android.app.Activity;
import android.util.Log;
import com.google.android.play.core.tasks.Task;

public class ReviewManager {
    ReviewManager() {}

    public Task<ReviewInfo> requestReviewFlow() {
        Log.d("PlayReview", "requestReviewFlow");
        return new Task<>(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
        Log.d("PlayReview", "launchReviewFlow " + activity + " " + info + " (nothing shown)");
        return new Task<>(null);
    }
}
