/*
 * Shows a pager bar of previous and next buttons around a "page / pages" label, built from layout
 * and view ids found by name through MCResource. A button click, or an outside call to goToPage,
 * sets the page and redraws the bar before handing the page to the delegate, which loads it.
 * updatePagerInfo sets the page count once the total is known. The buttons are enabled only where
 * a neighbouring page exists.
 */
package com.brasanix.base.android.ui.activity.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.delegate.GoToPageDelegate;
import com.brasanix.base.forum.android.util.MCResource;

/**
 * The pager under a list: previous, "page / pages", next. Moving asks the delegate to load the
 * page.
 */
public class MCFooterPagerBar {

    private GoToPageDelegate delegate;
    private View view;
    private Button prevBtn;
    private Button nextBtn;
    private TextView pageText;
    /**
     * Pages count from 1. Both counters start at 1, so a bar shown before any data reads "1 / 1"
     * with both buttons off.
     */
    private int currentPage = 1;
    private int totalPage = 1;

    public MCFooterPagerBar(Context context, GoToPageDelegate delegate) {
        this.delegate = delegate;
        MCResource resource = MCResource.getInstance(context);
        view = LayoutInflater.from(context).inflate(resource.getLayoutId("mc_forum_footer_pager_bar"), null);
        prevBtn = (Button) view.findViewById(resource.getViewId("mc_forum_pager_prev_btn"));
        nextBtn = (Button) view.findViewById(resource.getViewId("mc_forum_pager_next_btn"));
        pageText = (TextView) view.findViewById(resource.getViewId("mc_forum_pager_text"));
        prevBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                goToPage(currentPage - 1);
            }
        });
        nextBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                goToPage(currentPage + 1);
            }
        });
        updateView();
    }

    public void goToPage(int page) {
        currentPage = page;
        updateView();
        // The bar is redrawn before the delegate runs, so it already shows the new page while that
        // page loads.
        delegate.goToPage(page);
    }

    /** Sets the page count from the total number of posts and the page size. */
    public void updatePagerInfo(int totalNum, int pageSize) {
        // Rounds up: 45 posts of 20 give (45 + 19) / 20 = 3 pages, and 0 posts give 0, which is
        // lifted to 1.
        totalPage = Math.max(1, (totalNum + pageSize - 1) / pageSize);
        updateView();
    }

    private void updateView() {
        pageText.setText(currentPage + " / " + totalPage);
        prevBtn.setEnabled(currentPage > 1);
        nextBtn.setEnabled(currentPage < totalPage);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public View getView() {
        return view;
    }
}
