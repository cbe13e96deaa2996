/*
 * Uses two nested adapters. The outer one gives each category a page inflated from the given
 * layout, and each page's inner list uses a CountryAdapter that shows that category's countries. A
 * tap on any country row goes to the single listener passed in. Each page holder owns its
 * CountryAdapter, and binding only swaps that adapter's data, so recycled pages keep their inner
 * list.
 */
package com.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.model.Category;
import com.android.model.Country;
import com.android.viewholder.OnItemClickListener;
import com.vpn.vpnlib.R;

import java.util.ArrayList;
import java.util.List;

/** The pages of the server list's ViewPager2: one page per category, listing its countries. */
public class ListCategoriesAdapter extends RecyclerView.Adapter<ListCategoriesAdapter.PageHolder> {
    private final int pageLayout;
    private final OnItemClickListener<Country> listener;
    private List<Category> listData = new ArrayList<>();

    public ListCategoriesAdapter(int pageLayout, OnItemClickListener<Country> listener) {
        this.pageLayout = pageLayout;
        this.listener = listener;
    }

    public void setData(List<Category> data) {
        // Keeps the given list itself, not a copy, and getListData returns that same list.
        listData = data;
        notifyDataSetChanged();
    }

    public List<Category> getListData() {
        return listData;
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View page = LayoutInflater.from(parent.getContext()).inflate(pageLayout, parent, false);
        return new PageHolder(page);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        // Binding a recycled page replaces the countries in its existing inner adapter rather than
        // building a new list.
        holder.countries.setData(listData.get(position).getListCountry());
    }

    class PageHolder extends RecyclerView.ViewHolder {
        /**
         * The inner adapter is created with the holder and attached in its constructor. The page
         * layout must contain a RecyclerView with the id rvCountry.
         */
        final CountryAdapter countries = new CountryAdapter();

        PageHolder(View page) {
            super(page);
            RecyclerView list = page.findViewById(R.id.rvCountry);
            list.setLayoutManager(new LinearLayoutManager(page.getContext()));
            list.setAdapter(countries);
        }
    }

    class CountryAdapter extends RecyclerView.Adapter<CountryHolder> {
        private List<Country> countries = new ArrayList<>();

        void setData(List<Country> data) {
            countries = data;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return countries.size();
        }

        @NonNull
        @Override
        public CountryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows come from the fixed item_country layout, not from the page layout given to the
            // outer adapter.
            return new CountryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CountryHolder holder, int position) {
            Country country = countries.get(position);
            holder.icon.setImageDrawable(country.getIconResource());
            holder.name.setText(country.getCountryLong());
            // getAdapterPosition is read at click time, so the index is the row's current place in
            // this category's list. The country passed is the one captured when the row was bound.
            holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition(), country));
        }
    }

    static class CountryHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        CountryHolder(View row) {
            super(row);
            icon = row.findViewById(R.id.ivCountryIcon);
            name = row.findViewById(R.id.tvCountryName);
        }
    }
}
