/*
 * Pages through drawables set by the subclass, one full-size image per page. When the button is
 * pressed on the last page, it stores a done flag with Saver, opens the main class and finishes.
 * initView runs after the pager and its adapter are in place, so setListDrawable can be called
 * from it.
 */
package com.android.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.vpn.vpnlib.R;
import com.vpn.vpnlib.Saver;

import java.util.ArrayList;
import java.util.List;

/**
 * The introduction shown on a first launch: image pages and a button that moves to the next one;
 * on the last page it stores that the introduction is done and opens the main screen.
 */
public abstract class IntroductionActivity extends BaseActivity {

    /** Saver key, also read by LibSplashScreenActivity. */
    public static final String KEY_INTRODUCTION_DONE = "introductionDone";

    public abstract Class<?> getMainClass();

    private final List<Drawable> pages = new ArrayList<>();
    private final PageAdapter adapter = new PageAdapter();
    private ViewPager2 pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(activityRes());
        pager = findViewById(R.id.pagerIntro);
        pager.setAdapter(adapter);
        findViewById(R.id.btnIntroNext).setOnClickListener(v -> {
            // next is compared with the page count. With three pages, presses on pages 0 and 1
            // move to pages 1 and 2, and a press on page 2 gives next = 3, which ends the
            // introduction. With no pages, the first press ends it at once.
            int next = pager.getCurrentItem() + 1;
            if (next < pages.size()) {
                pager.setCurrentItem(next);
            } else {
                // The flag is written before the main screen opens, so a later launch skips the
                // introduction. finish removes this screen from the back stack.
                Saver.write(this, KEY_INTRODUCTION_DONE, true);
                startActivity(new Intent(this, getMainClass()));
                finish();
            }
        });
        initView();
    }

    public void setListDrawable(List<Drawable> list) {
        // The pages are copied into the adapter's own list, so later changes to the caller's list
        // reach the pager only through another call.
        pages.clear();
        pages.addAll(list);
        adapter.notifyDataSetChanged();
    }

    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // An anonymous ViewHolder subclass is enough, since the holder's itemView is the only
            // view that gets bound.
            return new RecyclerView.ViewHolder(image) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((ImageView) holder.itemView).setImageDrawable(pages.get(position));
        }

        @Override
        public int getItemCount() {
            return pages.size();
        }
    }
}
