/*
 * Hosts the main screen: a drawer, a collapsing app bar with a search bar and image slider, four
 * swipeable tabs, and IronSource banner and interstitial ads. onCreate builds everything in a
 * fixed order, and then two asynchronous paths run. loadSliders posts to the server and
 * populateSliderList turns the returned JSON into slider views, while deep links from the launch
 * intent or onNewIntent open in a Custom Tab through UrlLauncher. Shared state is the analytics
 * instance used by every logging call, the banner layout, the last slider array, and the exitArmed
 * flag behind the double-back exit. The back handler and the tab listener both assume tab index 3
 * holds the WebViewFragment.
 */
package com.mancj.example

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.text.Html
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.logger.IronSourceError
import com.mancj.materialsearchbar.MaterialSearchBar
import com.mancj.example.fragment.WebViewFragment
import com.mancj.example.fragment.HomeFragment
import com.mancj.example.fragment.HomeFragment2
import com.mancj.example.fragment.CategoryFragment
import com.smarteist.autoimageslider.SliderLayout
import com.smarteist.autoimageslider.SliderView

import mobile.recharge.online.phone.recharge.dth.R

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import rate.app.dialog.NegativeReviewListener
import rate.app.dialog.RateDialog
import rate.app.dialog.ReviewListener

import java.util.ArrayList
import java.util.HashMap

/**
 * Also acts as the listener for drawer items, search bar actions and the rate dialog's two review
 * callbacks, which is why those overrides live here.
 */
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener,
    MaterialSearchBar.OnSearchActionListener, NegativeReviewListener, ReviewListener {


    /**
     * Opening or closing the search bar is ignored.
     */
    override fun onSearchStateChanged(enabled: Boolean) {

    }
    /**
     * Created in initBanner and made visible only once the SDK reports a loaded ad; null until
     * onCreate reaches initBanner.
     */
    var bannerLayout:IronSourceBannerLayout? = null

    /**
     * Rate dialog results arrive here and in onReview but are not acted on; onBackPressed
     * registers this activity for both.
     */
    override fun onNegativeReview(stars: Int) {
    }

    override fun onReview(stars: Int) {
    }
    /**
     * Assigned in onCreate before any event is logged; every logging call dereferences it with !!
     * and would throw if it ran earlier.
     */
    var analytics: FirebaseAnalytics? = null
   /**
    * Holds the last 'result' array from the slider request, which is handed straight to
    * populateSliderList.
    */
   private  var sliderArray: JSONArray? = null

    /**
     * True for one second after a back press that shows the rate prompt; a second press inside
     * that window ends the process.
     */
    private var exitArmed = false
    /**
     * Passed to both IronSource.init calls, for the banner and for the interstitial unit.
     */
    private var ironSourceAppKey = "YOUR_IRONSOURCE_APP_KEY"
    /**
     * Opens a deep link in a Custom Tab. The 'deep_link' extra wins over the intent's data URI,
     * and if both are null nothing happens. A leading match of the regex prefix is replaced by
     * https, so a URL that starts with that word followed by :// becomes an https URL, while any
     * other scheme passes through unchanged.
     */
    private fun handleIntent(intent: Intent) {
        val appLinkLocal = intent.getStringExtra("deep_link")
        val dataUri = intent.data
        if (appLinkLocal != null || dataUri != null) {
            val urlToLoad = appLinkLocal ?: dataUri.toString()
            val builder = CustomTabsIntent.Builder()

            // Set custom color for custom tab
            builder.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
            builder.addDefaultShareMenuItem()
            val customTabsIntent = builder.build()
            UrlLauncher.launch(
                this,
                customTabsIntent,
                Uri.parse(urlToLoad.replaceFirst(Regex("^dealhub"), "https")),
                CustomTabFallbackCallback
            )
        }
    }

    /**
     * Runs for each later intent sent to this instance. The activity's own intent property is not
     * replaced, so the Retry action in onCreate still relaunches with the first intent.
     */
    override fun onNewIntent(intent: Intent) {
        handleIntent(intent)
    }

    /**
     * POSTs the form field con=true to the slider endpoint on a new Volley queue. A JSON body with
     * a 'result' array is stored and rendered. Malformed JSON is only printed, and network errors
     * go to NoOpErrorListener, so in both failure cases the slider simply stays empty.
     */
    private fun loadSliders() {
        val sliderRequest = object : StringRequest(
            Request.Method.POST, "https://dealhub.example/class/getslider.php",
            object : Response.Listener<String> {
                override fun onResponse(response: String?) {
                    try {
                        val sliderJsonObject = JSONObject(response)
                        sliderArray = sliderJsonObject.getJSONArray("result")
                        populateSliderList(sliderArray)
                    } catch (e: JSONException) {
                        e.printStackTrace()

                    }

                }
            }, NoOpErrorListener
        ) {
            // Volley sends these pairs as form fields in the POST body.
            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                params["con"] = "true"
                return params
            }

        }
        Volley.newRequestQueue(this).add(sliderRequest)
    }

    /**
     * Creates the banner view, initializes the SDK for banners, and inserts the view at index 0 of
     * banner_container at full width, so it is drawn under any other children there. The listener
     * is attached before loadBanner requests the 'DefaultBanner' placement.
     */
    private fun initBanner() {
        bannerLayout = IronSource.createBanner(this,ISBannerSize.BANNER)
        IronSource.init(this, ironSourceAppKey, IronSource.AD_UNIT.BANNER)

        val bannerContainer = findViewById<FrameLayout>(R.id.banner_container)
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        bannerContainer.addView(bannerLayout, 0, layoutParams)
        bannerLayout?.setBannerListener(object : com.ironsource.mediationsdk.sdk.BannerListener {
            override fun onBannerAdClicked() {
                Log.d("HOLALA", "onBannerAdClicked")
            }

            override fun onBannerAdLoadFailed(error: IronSourceError) {
                Log.d("HOLALA", "onBannerAdLoadFailed"+error)
            }

            override fun onBannerAdLoaded() {
                Log.d("HOLALA", "onBannerAdLoaded")
                // The banner is shown only here, after a successful load; a failed load just logs
                // the error.
                bannerLayout?.setVisibility(View.VISIBLE)

            }

            override fun onBannerAdLeftApplication() {
                Log.d("HOLALA", "onBannerAdLeftApplication")
            }

            override fun onBannerAdScreenPresented() {
                Log.d("HOLALA", "onBannerAdScreenPresented")
            }

            override fun onBannerAdScreenDismissed() {
                Log.d("HOLALA", "onBannerAdScreenDismissed")
            }



        })
        IronSource.loadBanner(bannerLayout, "DefaultBanner")
    }

    /**
     * Initializes the SDK for the interstitial unit and starts loading before the logging listener
     * is set. onBackPressed checks isInterstitialReady before it shows an ad.
     */
    private fun initInterstitial() {
        IronSource.init(this, ironSourceAppKey, IronSource.AD_UNIT.INTERSTITIAL)
        IronSource.loadInterstitial()
        IronSource.setInterstitialListener(InterstitialLogListener())
    }

    private fun fetchSliders() {
        loadSliders()
    }

    /**
     * Returns true only when there is an active network that is connected or connecting and a
     * Wi-Fi or mobile network is also connected or connecting. An active network of another type
     * with Wi-Fi and mobile both down gives false. onCreate uses it once to decide whether to show
     * the Retry snackbar.
     */
    private fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting) {
            val wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            val mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
            return mobile != null && mobile.isConnectedOrConnecting ||
                    wifi != null && wifi.isConnectedOrConnecting
        }
        return false
    }

    /**
     * Registers four tabs in a fixed order: 0 Mobile Recharge, 1 DTH, 2 Shopping, 3 Coupons.
     * onBackPressed and the tab listener rely on position 3 being the WebViewFragment. The pager
     * must be non-null, or the !! throws.
     */
    private fun setupViewPager(viewPager: ViewPager?) {
        val fragmentTabAdapter = FragmentTabAdapter(supportFragmentManager)
        val homeFragment = HomeFragment.newInstance("Mobile Recharge")
        fragmentTabAdapter.addFragment(homeFragment, "Mobile Recharge")
        val storeFragment = CategoryFragment.newInstance("DTH")
        fragmentTabAdapter.addFragment(storeFragment, "DTH")
        val shoppingFragment = HomeFragment2.newInstance("Shopping")
        fragmentTabAdapter.addFragment(shoppingFragment, "Shopping")
        val dealsFragment = WebViewFragment.newInstance("Coupons")
        fragmentTabAdapter.addFragment(dealsFragment, "Coupons")
        viewPager!!.adapter = fragmentTabAdapter
    }



    /**
     * Back collapses the search bar and the navigation button opens the drawer; other button codes
     * are ignored.
     */
    override fun onButtonClicked(buttonCode: Int) {
        when (buttonCode) {
            MaterialSearchBar.BUTTON_BACK -> findViewById<MaterialSearchBar>(R.id.searchBar)!!
                .disableSearch()
            MaterialSearchBar
                .BUTTON_NAVIGATION -> {
                val navDrawer = findViewById<DrawerLayout>(R.id.drawer_layout)
                // Opens the navigation drawer from the left edge.
                navDrawer!!.openDrawer(Gravity.LEFT)
            }
        }
    }

    /**
     * An open drawer is closed first. On the Coupons tab (index 3) the press goes to the
     * WebViewFragment; otherwise the exit flow runs. If an interstitial is ready and the flag is
     * not armed, the ad is shown and the flag stays false, so every such press shows an ad. With
     * no ready ad, the first press shows the rate dialog and a toast and arms the flag, and a
     * second press within 1000 ms kills the process. Presses at 0 ms and 600 ms exit, but a press
     * at 1200 ms starts the prompt again.
     */
    override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            val tab = findViewById<TabLayout>(R.id.tabLayout)!!
            if (tab.selectedTabPosition == 3) {
                val viewpager = findViewById<ViewPager>(R.id.viewPager)!!
                val tabAdapter = (viewpager.adapter as FragmentTabAdapter?)!!
                // getItem returns the instance stored by setupViewPager, so this cast holds as
                // long as the tab order there stays the same.
                val fragment = tabAdapter.getItem(3)
                (fragment as WebViewFragment).handleBackPress()
            } else {
                if(!exitArmed&& IronSource.isInterstitialReady()){
                    IronSource.showInterstitial()
                }
                else if (!exitArmed) {
                    val ratemyapp = RateDialog(this, "support@dealhub.example")
                    ratemyapp.setTitle("Love this app")
                    ratemyapp.setRateText("Please take a moment to rate us")
                    ratemyapp.setForceMode(false)
                    ratemyapp.setUpperBound(2)
                    ratemyapp.setNegativeReviewListener(this)
                    ratemyapp.setReviewListener(this)
                    ratemyapp.showAfter(0)
                    Toast.makeText(this, "Press Back again to Exit.", Toast.LENGTH_SHORT).show()
                    exitArmed = true
                    // Clears the flag after one second, on the looper of the main thread that
                    // handles back presses.
                    Handler().postDelayed({ exitArmed = false }, 1000)
                } else {
                    // Ends the whole process instead of just finishing this activity.
                    Process.killProcess(Process.myPid())
                    System.exit(0)
                    finish()
                }
            }
        }
    }

    /**
     * Order matters here: the layout comes first, then ad metadata, analytics and the launch
     * event, the deep link, the offline snackbar, the slider request, the drawer, the app bar, the
     * search bar, the toolbar and tabs, and finally the two ad units. analytics is assigned before
     * logAppLaunch because that call dereferences it with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Set before either IronSource.init call; both come at the end of onCreate, in
        // initInterstitial and initBanner.
        IronSource.setMetaData("Facebook_IS_CacheFlag", "IMAGE")

        analytics = FirebaseAnalytics.getInstance(this)    //Log app launch
         logAppLaunch()
        handleIntent(intent)  //Handle Deep Link


        // The snackbar stays up until Retry is tapped. Retry finishes this activity and starts it
        // again with its launch intent, which reruns every onCreate step, including the network
        // check.
        val snackbar =
            Snackbar.make(findViewById<RelativeLayout>(R.id.content_main), "No internet connection!", Snackbar.LENGTH_INDEFINITE)
        snackbar.setAction("RETRY", object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
                val intent = this@MainActivity.intent
                startActivity(intent)
            }
        })

        // Changing action button text color
        snackbar.setActionTextColor(Color.RED)

        // Changing message text color
        val sbView = snackbar.view
        val textView = sbView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        textView.setTextColor(Color.YELLOW)

        // Display the Snackbar if there is no internet connection
        if (!isNetworkAvailable(this)) {
            snackbar.show()
        }
        // Locks this screen to portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Slider pages advance every 2 seconds with the fill indicator; the page views are added
        // later, when the request returns.
        findViewById<SliderLayout>(R.id.imageSlider)?.setIndicatorAnimation(SliderLayout.Animations.FILL)
        findViewById<SliderLayout>(R.id.imageSlider)?.setScrollTimeInSec(2)
        fetchSliders()

        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        navigationView?.setNavigationItemSelectedListener(this)

        val collapsingToolbarLayout =
            findViewById<CollapsingToolbarLayout>(R.id.htab_collapse_toolbar)
        collapsingToolbarLayout.setTitleEnabled(false)
        collapsingToolbarLayout.setBackgroundColor(resources.getColor(R.color.white))
        collapsingToolbarLayout.setContentScrimColor(resources.getColor(R.color.colorPrimary))
        collapsingToolbarLayout.setActivated(false)


        findViewById<MaterialSearchBar>(R.id.searchBar)?.setOnSearchActionListener(this)
        // Moves the cursor to the end of any text the search field already holds.
        findViewById<MaterialSearchBar>(R.id.searchBar)?.getSearchEditText()?.setSelection(
            findViewById<MaterialSearchBar>(
                R.id.searchBar
            ).getSearchEditText().getText().length
        )
        findViewById<MaterialSearchBar>(R.id.searchBar)?.setCardViewElevation(10)

        // The watcher's callbacks are empty, so typing does nothing until a search is confirmed.
        findViewById<MaterialSearchBar>(R.id.searchBar)?.addTextChangeListener(SearchTextWatcher())

        // The toolbar must become the action bar before supportActionBar is read below, or the !!
        // throws.
        setSupportActionBar(findViewById(R.id.toolbar))
        setupViewPager(findViewById(R.id.viewPager))
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        // The tab titles come from the adapter's getPageTitle values.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))

        val toolbarView = findViewById<Toolbar>(R.id.toolbar)



        // Switches the tab bar's colors as the app bar collapses. verticalOffset is 0 when fully
        // expanded and grows more negative while collapsing; the total scroll range is read on the
        // first posted run and then cached. Example with range 400 and toolbar height 56: offset
        // -300 leaves 100 > 56, giving black text on white, while offset -360 leaves 40, giving
        // white text on the primary color.
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            private var totalScrollRange = -1

            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // Posted to the view's message queue, so the work runs after the current callback
                // returns rather than inside it.
                appBarLayout.post(object : Runnable {
                    override fun run() {
                        if (totalScrollRange == -1) {
                            totalScrollRange = appBarLayout.getTotalScrollRange()
                        }
                        if (totalScrollRange + verticalOffset > toolbarView!!.getHeight()) {
                            findViewById<TabLayout>(R.id.tabLayout).setTabTextColors(
                                resources.getColor(R.color.black),
                                resources.getColor(R.color.black)
                            )
                            findViewById<TabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(
                                resources.getColor(R.color.colorPrimary)
                            )
                            findViewById<TabLayout>(R.id.tabLayout).setBackgroundColor(
                                resources.getColor(R.color.white)
                            )
                        } else {
                            findViewById<TabLayout>(R.id.tabLayout).setTabTextColors(
                                resources.getColor(R.color.white),
                                resources.getColor(R.color.white)
                            )
                            findViewById<TabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(
                                resources.getColor(R.color.white)
                            )
                            findViewById<TabLayout>(R.id.tabLayout).setBackgroundColor(
                                resources.getColor(R.color.colorPrimary)
                            )
                        }
                    }
                })
            }


        })

        // Keeps the pager in step with the selected tab. Tabs 0 to 2 expand the app bar, and tab
        // 3, the web view tab, collapses it.
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val pager = findViewById<ViewPager>(R.id.viewPager)
                pager.currentItem = tab.position
                when (tab.position) {
                    0 -> {
                        Log.e("TAG", "TAB1")
                        findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(true)
                    }
                    1 -> {
                        Log.e("TAG", "TAB2")
                        findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(true)
                    }
                    2 -> {
                        Log.e("TAG", "TAB3")

                        findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(true)
                    }
                    3 -> {
                        Log.e("TAG", "TAB4")
                        findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(false)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }


        })


        initInterstitial()
        initBanner()
    }

    /**
     * Logs a Share_App event and opens a chooser with a fixed plain-text message. Any exception,
     * including one from a null analytics, is caught and ignored, so a failure shows nothing to
     * the user.
     */
    fun shareApp() {
        try {
            val sharingIntent = Intent(android.content.Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "DealHub")

            val bundle =  Bundle()
            bundle.putString("Placement", "Nav_Drawer")
            analytics!!.logEvent("Share_App", bundle)
            // trimIndent removes the shared indentation and the blank first and last lines.
            val shareBody =
                """
                I found this all-in-one mobile recharge app, takes less than 3MB, gives extra cashback. Just give it a try: 
                https://bit.ly/example-link 
                
                
                """.trimIndent()
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
            startActivity(Intent.createChooser(sharingIntent, "choose one"))
        } catch (e: Exception) {

        }

    }


    /**
     * Keeps fragments and titles in two parallel lists, with addFragment as the only writer, so
     * index i in one always matches index i in the other. Positions follow insertion order, and a
     * position outside 0 until count throws from the list lookup.
     */
    inner class FragmentTabAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!) {
        private var fragments: ArrayList<Fragment> = ArrayList()
        private var titles: ArrayList<String> = ArrayList()

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }


        fun addFragment(
            fragment: Fragment,
            title: String
        ) {
            fragments.add(fragment)
            titles.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }
    }

    /**
     * Handles the tapped drawer item, then always closes the drawer and returns true, so the item
     * is shown as selected. An unknown id only closes the drawer.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_share -> {
                shareApp()
            }
            R.id.nav_rate_us -> {
                Toast
                    .makeText(this, "⬇️⬇️ Scroll down to rate us ⬇️⬇️", Toast.LENGTH_LONG)
                    .show()
                // Opens the store listing for this app's own package through a market: URI.
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getPackageName())
                    )
                )
            }
            R.id.dealday -> {
                val builder = CustomTabsIntent.Builder()
                // Set custom color for custom tab
                builder.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                builder.addDefaultShareMenuItem()
                val customTabsIntent = builder.build()
                // Opens the deals page in a Custom Tab with the same toolbar color and share item
                // as the deep-link path.
                UrlLauncher.launch(
                    this, customTabsIntent,
                    Uri.parse("https://inrdeals.com/embed/deals?user=YOUR_INRDEALS_USER_ID"),
                    DealsCustomTabCallback
                )
            }
            R.id.aboutus -> {
                startActivity(Intent(this@MainActivity, AboutUs::class.java))
            }
            R.id.privacypolicy -> {
                startActivity(Intent(this@MainActivity, PrivacyPolicy::class.java))
            }
            R.id.writetous -> {
                val dialogBuilder = AlertDialog.Builder(this)
                dialogBuilder.setTitle("Write To Us")
                // The message is HTML so the text can be forced to black.
                dialogBuilder.setMessage(Html.fromHtml("<font color='#000000'>Write To Us your feedback and comments</font>"))
                dialogBuilder.setPositiveButton("Write", object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface?, which: Int) {
                        // fromParts builds a mailto URI addressed to the support mailbox, and the
                        // chooser lets the user pick an email app.
                        val intent = Intent(
                            Intent.ACTION_SENDTO, Uri.fromParts(
                                "mailto", "support@dealhub.example", null
                            )
                        )
                        startActivity(Intent.createChooser(intent, "Choose an Email client :"))
                    }
                })
                dialogBuilder.setNegativeButton("Cancel", NoOpDialogClickListener)
                val writeYourFeedbackDialog = dialogBuilder.create()
                writeYourFeedbackDialog.show()

            }
        }
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * Logs the query and stores it in searchQuery, then starts SearchResult with no extras, so the
     * query reaches it only through that variable.
     */
    override fun onSearchConfirmed(text: CharSequence) {
        val bundle = Bundle()
        bundle.putCharSequence("searchedQuery", text)
        analytics!!.logEvent("Item_Search", bundle)
        val searchIntent = Intent(this, SearchResult::class.java)
        searchQuery = text.toString()
        startActivity(searchIntent)

    }
    /**
     * Builds one SliderView per array entry. The inner loop acts only when j equals l, so view l
     * is filled from entry l: its image, its title, page number l, and a click URL made by joining
     * urltype and url with nothing between them. A JSONException on an entry, such as a missing
     * key, skips that entry's view and the loop moves on. A null list throws at the !!.
     */
    private fun populateSliderList(sliderList: JSONArray?) {

        for (l in 0 until sliderList!!.length()) {
            try {

                val sliderView = SliderView(this)
                // Fill the view from the entry at the same index
                for (j in 0 until sliderList.length()) {
                    if (l == j) {
                        sliderList.getJSONObject(j).run {
                            sliderView.setImageUrl(getString("image"))

                            sliderView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)

                            sliderView.setDescription(getString("title"))

                            sliderView.setCurrentPageNumber(l)

                           val url = getString("urltype") + getString("url")

                            sliderView.setOnSliderClickListener(object : SliderView.OnSliderClickListener {
                                // The parameter is the tapped view, so the description and page
                                // number logged here are the ones set above; the tap is logged
                                // before the URL opens in a Custom Tab.
                                override fun onSliderClick(sliderView: SliderView) {

                                    val bundle =  Bundle()
                                    bundle.putString("Offer", sliderView.getDescription())
                                    bundle.putInt("Position", sliderView.getCurrentPageNumber())
                            analytics!!.logEvent("Slider_Clicked", bundle)

                            val builder = CustomTabsIntent.Builder()
                            // Set custom color for custom tab
                            builder.setToolbarColor(ContextCompat.getColor(this@MainActivity, R.color.colorPrimaryDark))
                            builder.addDefaultShareMenuItem()
                            val customTabsIntent = builder.build()
                            UrlLauncher.launch(
                                this@MainActivity, customTabsIntent,
                                Uri.parse(url),
                                 SliderUrlCallback
                            )
                                }
                            })
                        }




                    }

                }

                // Reached only if every field read above succeeded for this entry.
                findViewById<SliderLayout>(R.id.imageSlider)!!.addSliderView(sliderView)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }


    }

    /**
     * Logs App_Launch with an empty bundle; onCreate calls it right after analytics is assigned.
     */
    private fun logAppLaunch() {
        val bundle = Bundle()
                analytics!!.logEvent("App_Launch", bundle)

    }

}
