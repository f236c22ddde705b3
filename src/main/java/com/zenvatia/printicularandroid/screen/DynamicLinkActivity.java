/*
 * Reads a pending Firebase dynamic link from the activity's intent each time the screen resumes
 * and records the link on the shared order. When the link carries a promotion_id query parameter,
 * it fetches that content through the SDK, stores it on the order and passes it to
 * showPromoDialog. That method either returns to the first screen with a pending-dialog flag set,
 * or builds and shows a landing promo dialog. Failures at either stage are logged and reported to
 * the tracker under distinct error names.
 */
package com.zenvatia.printicularandroid.screen;

import android.view.View;
import android.widget.Button;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.galvaren.printicularsdk.PrinticularSDK;
import com.galvaren.printicularsdk.api.callback.PrinticularCallback;
import com.galvaren.printicularsdk.model.PrinticularSdkError;
import com.galvaren.printicularsdk.model.jsonapi.content.Content;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface;
import com.zenvatia.printicularandroid.model.ContentRepository;
import com.zenvatia.printicularandroid.screen.baseActivity.view.BaseActivityKotlin;
import com.zenvatia.printicularandroid.ui.PromoDialogViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import timber.log.Timber;

public abstract class DynamicLinkActivity extends BaseActivityKotlin {

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the same intent's link is looked up again each time the
        // activity returns to the foreground; the result arrives asynchronously on one of the two
        // listeners.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this::onSuccess)
                .addOnFailureListener(this::onFailure);
    }

    public void onFailure(@NotNull Exception e) {
        Timber.e("No Dynamic Links", e);
        // The error code is null here because a plain Exception carries none; the SDK failure path
        // below passes its own code.
        tracker.logError("failed_to_get_dynamic_link", null, null, null, e.getMessage());
    }

    public void onSuccess(@Nullable PendingDynamicLinkData pendingDynamicLinkData) {
        // A null result means the intent held no dynamic link, so nothing is recorded.
        if (pendingDynamicLinkData == null) return;
        sPrinticularOrder.setClickedEventLink(pendingDynamicLinkData.getLink());
        // Only a non-empty promotion_id triggers a content fetch; a link without one is still
        // recorded on the order above.
        String contentId = pendingDynamicLinkData.getLink().getQueryParameter("promotion_id");
        if (contentId != null && !contentId.isEmpty()) {
            PrinticularSDK.shared(this).getContent(contentId,
                    new PrinticularCallback<Content>() {
                        @Override
                        public void onSuccess(Content content) {
                            sPrinticularOrder.setContent(content);
                            showPromoDialog(content, false);
                        }

                        @Override
                        public void onFailure(PrinticularSdkError e) {
                            Timber.e("No Dynamic Links", e);
                            tracker.logError("failed_to_get_dynamic_link_content", null, null, e.getCode(), e.getMessage());
                        }
                    });
        }
    }

    /**
     * Passing true for isIgnoreRedirect forces the dialog to be built here even when the content
     * asks for a redirect.
     */
    public void showPromoDialog(Content content, boolean isIgnoreRedirect) {
        // A flagged dialog that still exists is dismissed. A flag with no dialog object behind it
        // is stale and is cleared, so the check below can proceed.
        if (isShowingDialog() && getDialog() != null) {
            getDialog().dismiss();
        } else if (isShowingDialog() && getDialog() == null) {
            setShowingDialog(false);
        }

        if (!isShowingDialog()) {
            // In the redirect case the order is marked as still owing a promo dialog, and the user
            // returns to the first screen instead of seeing one now.
            if (content.getContentData().isRedirectToFirstScreen() && !isIgnoreRedirect) {
                sPrinticularOrder.setShouldShowPromoDialog(true);
                revertToFirstScreen();
            } else {
                sPrinticularOrder.setShouldShowPromoDialog(false);
                ContentRepository contentRepository = new ContentRepository();
                // The landing promo comes from the repository and is shown only if its conditions
                // hold for the current order; otherwise nothing is displayed.
                final com.zenvatia.printicularandroid.model.conditiondata.Content promoDialog =
                        contentRepository.getPromoDialog("Landing", sPrinticularOrder, this);
                if (promoDialog != null
                        && promoDialog.doesMeetAllConditions(sPrinticularOrder)) {
                    final PromoDialogViewHolder viewHolder = new PromoDialogViewHolder();
                    // The button handler logs the tap with the button's label appended to
                    // Landing_, then dismisses whichever dialog is current.
                    viewHolder.initPromoDialog(this, promoDialog, view -> {
                        tracker.logEvent(AnalyticsInterface.Category.USER_INTERACTION,
                                AnalyticsInterface.SubCategory.TMOBILE, "tap_tmobile_dialog_positive_button", "Landing_" + ((Button) view).getText().toString(), null);
                        if (getDialog() != null)
                            getDialog().dismiss();
                    });
                    setDialog(new MaterialDialog.Builder(this)
                            .customView(viewHolder.getView(), false)
                            .backgroundColorRes(R.color.colorTransparent)
                            .cancelable(true)
                            .build());
                    // The dialog is always built, but it is logged, flagged and shown only while
                    // the activity is not finishing, so no window is attached to a closing
                    // activity.
                    if (!isFinishing()) {
                        tracker.logEvent(AnalyticsInterface.Category.USER_INTERACTION,
                                AnalyticsInterface.SubCategory.TMOBILE, "view_tmobile_dialog", "Landing", null);
                        setShowingDialog(true);
                        if (getDialog() != null)
                            getDialog().show();
                    }
                }
            }
        }
    }
}
