/*
 * Lets the user pick a server: categories given to setCategories fill a ViewPager2 adapter with
 * one tab per category, and tapping a country in a page ends the screen. Subclasses supply the
 * layout, back icon, tab colors, loading indicator and initView. onCreate builds the toolbar and
 * the pager, then shows loading before initView runs; setCategories hides loading again. A chosen
 * country is cloned and given its connection config. It is then stored as JSON under
 * "current_country" and reported before the activity returns RESULT_OK.
 */
package com.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.android.adapter.ListCategoriesAdapter;
import com.android.model.Category;
import com.android.model.Country;
import com.android.utils.TrackingManager;
import com.android.viewholder.OnItemClickListener;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.vpn.vpnlib.R;
import com.vpn.vpnlib.Saver;

import java.util.List;

public abstract class SelectServerActivity extends BaseActivity implements OnItemClickListener<Country> {

    private ViewPager2 viewPager2;
    /**
     * Built in a field initializer, so getViewPagerLayout() runs while this class is being
     * constructed, before any subclass field is assigned; an override must not depend on its own
     * class's fields.
     */
    private ListCategoriesAdapter adapter = new ListCategoriesAdapter(getViewPagerLayout(), this);
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before findViewById is called here and in initViewPager,
        // which would otherwise get null views.
        setContentView(activityRes());
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(getDrawableBack());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViewPager();
        showLoading();
        initView();
    }

    private void loadAds() {
    }

    protected abstract LinearLayout getLinearAds();

    @Override
    protected abstract void initView();

    protected abstract int getTabTextColor();

    protected abstract int getTabIndicatorColor();

    protected abstract int getViewPagerLayout();

    protected abstract void showLoading();

    protected abstract void hideLoading();

    protected abstract int getDrawableBack();

    public void initViewPager() {
        viewPager2 = findViewById(R.id.viewPagerCategory);
        tabLayout = findViewById(R.id.tabLayoutCategory);
        tabLayout.setSelectedTabIndicatorColor(getTabIndicatorColor());
        viewPager2.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        viewPager2.setAdapter(adapter);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabTextColors(getTabTextColor(), getTabTextColor());
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager2.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Keeps tabs and pages in step in both directions; the isSelected check skips select()
        // when the tab already matches, so a tab tap that moved the pager does not feed back into
        // another selection.
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                TabLayout.Tab tab = tabLayout.getTabAt(position);


                if (tab != null && !tab.isSelected()) {
                    tab.select();
                }
            }
        });
    }

    /**
     * Rebuilds the tabs from scratch, one per adapter item in order, each labelled with its
     * category name; an exception ends the loop and keeps the tabs added so far.
     */
    private void populateTabsFromPagerAdapter() {
        try {
            tabLayout.removeAllTabs();
            int adapterCount = adapter.getItemCount();
            for (int i = 0; i < adapterCount; i++) {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(adapter.getListData().get(i).getName());
                tabLayout.addTab(tab);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Data must reach the adapter before the tabs are built, because the tabs read their count and
     * names back from it.
     */
    public void setCategories(List<Category> categories) {
        adapter.setData(categories);
        populateTabsFromPagerAdapter();
        hideLoading();
    }

    /**
     * The clone, not the adapter's own item, receives the config data and the cleared drawable; if
     * cloning throws, nothing is saved and the screen stays open.
     */
    @Override
    public void onItemClick(int position, Country item) {
        try {
            selectedCountry(item.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    private void selectedCountry(Country clone) {
        if (clone == null) return;
        // Test entries reuse their test profile; others build their config with this activity as
        // context.
        if (clone.isTest())
            clone.addConfigData(clone.getTestProfile());
        else clone.createConfigData(SelectServerActivity.this);

        // The drawable is cleared before Gson serializes the clone.
        clone.clearDrawable();
        Saver.write(SelectServerActivity.this, "current_country", new Gson().toJson(clone));
        TrackingManager.getInstanse().onPickServer(clone.getIp().toString());
        // The result is set before finish() so the caller receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(R.anim.stay, R.anim.right_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.right_out);
    }
}
