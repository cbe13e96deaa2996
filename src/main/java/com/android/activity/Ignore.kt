/*
 * Shows every installed app in a searchable, checkable list and saves which package names are
 * selected and which are not, as JSON string arrays under "selectedApp" and "notSelectedApp".
 * onCreate wires the views and then calls initListAppModel. That method builds the AppModel list
 * on a background coroutine and passes control to initListAppModelUi on the main dispatcher, which
 * restores the saved selection, sets the all/not-all label and ends the loading state. Search only
 * changes which models the adapter shows, while Apply reads the selection flags of the full list.
 * Subclasses supply the layout resources, the back icon and the label and loading callbacks.
 */
package com.android.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.adapter.AppsAdapter
import com.android.model.AppModel
import com.android.utils.ApkInfoExtractor
import com.google.gson.Gson
import com.vpn.vpnlib.R
import com.vpn.vpnlib.Saver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Locale

abstract class Ignore : BaseActivity() , TextWatcher {
	private lateinit var adapter: AppsAdapter
	private lateinit var recyclerView: RecyclerView
	private lateinit var edtSearch: EditText
	protected lateinit var btnApply: Button
	/**
	 * Mirrors the select-all label: the toggle flips it and restoring saved data sets it.
	 */
	private var isSelectAll = false
	/**
	 * Master list of every installed app: search results are built from it and Apply reads
	 * selection flags from it.
	 */
	private val listApps = ArrayList<AppModel>()
	/**
	 * Gets the restored names on load, and onApplyPressed clears and rebuilds it, so repeated
	 * presses don't add duplicates.
	 */
	private val listSelected = ArrayList<String>()
	private val listNotSelected = ArrayList<String>()

	private val viewModelJob = Job()
	private val viewJob = Job()

	/**
	 * No dispatcher is given, so coroutines launched here run on Dispatchers.Default.
	 */
	private val backgroundScope = CoroutineScope(viewModelJob)
	private val uiScope = CoroutineScope(Dispatchers.Main + viewJob)


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The layout from activityRes() must contain the toolbar, rvApps, edtSearch, btnApply and
		// tvSelectAll ids that are looked up below.
		setContentView(activityRes())
		setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
		supportActionBar!!.setDisplayHomeAsUpEnabled(true)
		supportActionBar!!.setHomeAsUpIndicator(iconBack)
		supportActionBar!!.setDisplayShowTitleEnabled(false)
		Log.d("nhatnhat", "onCreate: " + Saver.readString(this, "selectedApp", ""))

		adapter = AppsAdapter(this,listApps,itemlayout)
		recyclerView = findViewById(R.id.rvApps)
		edtSearch = findViewById(R.id.edtSearch)
		btnApply = findViewById(R.id.btnApply)

		edtSearch.addTextChangedListener(this)
		recyclerView.adapter = adapter
		recyclerView.itemAnimator = null
		recyclerView.layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)

		btnApply.setOnClickListener (object : View.OnClickListener{
			override fun onClick(p0: View?) {
				onApplyPressed()
			}
		})

		findViewById<TextView>(R.id.tvSelectAll).setOnClickListener ( object : View.OnClickListener{
			override fun onClick(p0: View?) {
				// The adapter gets the new value before the flag flips: when the flag is false,
				// selectAll(true) runs and the flag becomes true.
				adapter.selectAll(!isSelectAll)
				isSelectAll = !isSelectAll
				updateState()
			}
		})
		initListAppModel()
		// dismisLoading is posted to the main dispatcher, which can't run until onCreate returns,
		// so loading() always comes first.
		loading()
	}

	override fun onBackPressed() {
		super.onBackPressed()
		overridePendingTransition(R.anim.stay, R.anim.right_out)
	}

	fun getAllInstalledApkInfo() : List<String> {
		return ApkInfoExtractor(this).GetAllInstalledApkInfo()
	}

	fun initListAppModel() {
		backgroundScope.launch {
			// Each package name then needs a label and icon lookup, which is the slow part kept
			// off the main thread.
			val allInstalledApkInfo = getAllInstalledApkInfo()
			val apkInfoExtractor = ApkInfoExtractor(this@Ignore)
			for (s in allInstalledApkInfo){
				listApps.add(AppModel(s,apkInfoExtractor.GetAppName(s),apkInfoExtractor.getAppIconByPackageName(s)))
			}
			initListAppModelUi(allInstalledApkInfo)
		}
	}

	fun initListAppModelUi(listApp: List<String>) {
		uiScope.launch {
			var selected = Saver.readString(this@Ignore,"selectedApp","");
			var listSelectedApp = ArrayList<String>()
			// nothing saved yet: every app counts as selected
			if(selected == ""){
				for (s in listApps){
					listSelectedApp.add(s.packageName!!)
				}
				isSelectAll = true
				setTextALL()
			}else {
				// Gson reads into a raw ArrayList, and the elements are strings because
				// onApplyPressed saves a string array.
				listSelectedApp = Gson().fromJson(selected  , ArrayList::class.java) as ArrayList<String>
			}
			// "All" when every installed package is in the saved list; apps uninstalled since don't count.
			if(listSelectedApp.containsAll(listApp)){
				isSelectAll = true
				setTextALL()
			}else {
				isSelectAll = false
				setTextUnAll()
			}

			//select data

			adapter.setListData(listApps)

			listSelected.addAll(listSelectedApp)
			adapter.selectApp(listSelectedApp)
			// Apply is shown only once the saved selection has been applied to the models.
			btnApply.visibility = View.VISIBLE
			dismisLoading();
		}
	}

	override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

	}

	override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
	}

	override fun afterTextChanged(p0: Editable?) {
		val keyword = edtSearch.text.toString()
		// A keyword of only spaces restores the full list; otherwise the keyword and each
		// labelName are lowercased with the same locale.
		if(keyword.trim().isNotEmpty()){
			filterName(edtSearch.text.toString().trim().lowercase(Locale.getDefault()))
		}else{
			adapter.setListData(listApps)
		}
	}

	private fun filterName(dataFilter:String){
		val listFilter = ArrayList<AppModel>()
		// Filters the whole of listApps, so a shortened keyword widens the list again.
		for (model in listApps){
			if(model.labelName!!.lowercase(Locale.getDefault()).contains(dataFilter))
			{
				listFilter.add(model);
			}
		}
		adapter.setListData(listFilter)
	}

	/**
	 * Walks every model in listApps, not just the filtered view, and then overwrites both saved
	 * keys.
	 */
	private fun onApplyPressed(){
		listSelected.clear()
		listNotSelected.clear()
		for (m in listApps) {
			if (!m.isSelected) {
				listNotSelected.add(m.packageName!!)
			} else {
				listSelected.add(m.packageName!!)
			}
		}
		Log.d("nhatnhat", "onApplyPressed: "+listSelected.size +"/" + listNotSelected.size)
		Saver.write(this@Ignore,"selectedApp",Gson().toJson(listSelected))
		Saver.write(this@Ignore,"notSelectedApp",Gson().toJson(listNotSelected))
		Toast.makeText(this@Ignore,"Saved",Toast.LENGTH_SHORT).show()
	}

	abstract val iconBack: Int
	protected abstract val itemlayout: Int
	protected abstract fun setTextALL()
	protected abstract fun setTextUnAll()
	protected abstract fun loading()
	protected abstract fun dismisLoading()
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return when(item.itemId){
			// The toolbar arrow goes through onBackPressed, so it plays the same exit animation.
			android.R.id.home -> {
				onBackPressed()
				true
			}
			else -> {
				super.onOptionsItemSelected(item)
			}
		}
	}
	private fun updateState() {
		if(isSelectAll){
			setTextALL()
		}else if(!isSelectAll){
			setTextUnAll()
		}
	}
	override fun onDestroy() {
		super.onDestroy()
		// Cancels both jobs when the activity is destroyed.
		viewModelJob.cancel()
		viewJob.cancel()
	}

}
