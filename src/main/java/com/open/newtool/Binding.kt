/*
 * Turns a category-list response into display models. toListCategories checks a fixed set of
 * regional groups. It adds a Category only for groups whose list is non-null and non-empty. Each
 * kept list is mapped through toListCountry, which calls toCountry once per entry. The response's
 * testProfile, or "" when it is null, is passed down to every Country built from it. Icons are
 * looked up by resource name through ResourceHelper, with the platform default app icon as the
 * third argument.
 */
package com.open.newtool

import android.content.Context
import com.android.model.Category
import com.android.model.Country
import com.android.model.CountryResponse
import com.android.model.ListCategoriesResponse
import com.android.utils.ResourceHelper

/**
 * The result is always in the order All, us, uk, jp, fr, de, sg, minus any skipped groups. A null
 * data gives an empty list.
 */
fun ListCategoriesResponse.toListCategories(context: Context) : MutableList<Category>{
    val listCategory = mutableListOf<Category>()
    data?.let {data ->
        data.all?.list?.let {
            if (it.isNotEmpty()){
                // The All group takes the "ic_points" icon. The regional groups use per-country
                // "ic_list_" names.
                listCategory.add(Category("All", it.toListCountry(context,testProfile?:""),ResourceHelper.getDrawable(context,"ic_points",context.getDrawable(android.R.drawable.sym_def_app_icon))))
            }
        }
        data.us?.list?.let {
            if (it.isNotEmpty()){
                listCategory.add(Category("United State", it.toListCountry(context,testProfile?:""),ResourceHelper.getDrawable(context,"ic_list_us",context.getDrawable(android.R.drawable.sym_def_app_icon))))
            }
        }
        data.uk?.list?.let {
            if (it.isNotEmpty()){
                listCategory.add(Category("United Kingdom", it.toListCountry(context,testProfile?:""),ResourceHelper.getDrawable(context,"ic_list_uk",context.getDrawable(android.R.drawable.sym_def_app_icon))))
            }
        }
        data.jp?.list?.let {
            if (it.isNotEmpty()){
                listCategory.add(Category("Japan", it.toListCountry(context,testProfile?:""),ResourceHelper.getDrawable(context,"ic_list_jp",context.getDrawable(android.R.drawable.sym_def_app_icon))))
            }
        }
        data.fr?.list?.let {
            if (it.isNotEmpty()){
                listCategory.add(Category("French", it.toListCountry(context,testProfile?:""),ResourceHelper.getDrawable(context,"ic_list_fr",context.getDrawable(android.R.drawable.sym_def_app_icon))))
            }
        }
        data.de?.list?.let {
            if (it.isNotEmpty()){
                listCategory.add(Category("Germany", it.toListCountry(context,testProfile?:""),ResourceHelper.getDrawable(context,"ic_list_de",context.getDrawable(android.R.drawable.sym_def_app_icon))))
            }
        }
        data.sg?.list?.let {
            if (it.isNotEmpty()){
                listCategory.add(Category("Singapore", it.toListCountry(context,testProfile?:""),ResourceHelper.getDrawable(context,"ic_list_sg",context.getDrawable(android.R.drawable.sym_def_app_icon))))
            }
        }
    }
    return listCategory
}

/**
 * Keeps the input order and builds one Country per response. A null country code or name becomes
 * "".
 */
fun List<CountryResponse>.toListCountry(context: Context, testProfile : String) : MutableList<Country>{
    val listCountry = mutableListOf<Country>()
    this.forEach {countryClass ->
        listCountry.add(countryClass.toCountry(context,countryClass.country?:"",countryClass.countryName?:"", testProfile))
    }
    return listCountry
}

/**
 * Each null field gets a default: an empty list for ip, "" for strings, 0 for coin, 0f for percent
 * and false for test. lastestConnect and level default to 0 before being turned into strings, so a
 * null level becomes "0".
 */
fun CountryResponse.toCountry(context: Context,countryShort: String,countryLong: String, testProfile : String): Country{
    return Country(
        ip?: mutableListOf(),
        countryShort,
        countryLong,
        count?:"",
        proto?:"",
        (lastestConnect ?: 0).toString(),
        (level ?: 0).toString(),
        test?:false,
        coin ?: 0,
        mutableListOf(),
        percent ?: 0f,
        testProfile,
        type ?: ""
    ).apply {
        // The drawable name is built from the lowercased short code, so "US" looks up
        // "ic_list_us".
        iconResource =  ResourceHelper.getDrawable(context,"ic_list_${countryShort.lowercase()}",context.getDrawable(android.R.drawable.sym_def_app_icon))
    }
}
