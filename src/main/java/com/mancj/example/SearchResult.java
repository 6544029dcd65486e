/*
 * Shows search results for the query held in the static AppConstants.searchQuery as six swipeable
 * tabs, each a WebViewFragment2 built from a store name. onCreate sets the theme, asks for
 * permissions when needed and wires the toolbar, pager, tabs and search bar. It then installs a
 * tab listener that recolours four header views and logs an analytics event for each tab.
 * Confirming a new search writes the query to AppConstants.searchQuery and opens a fresh
 * SearchResult, whose onCreate reads the value back as its placeholder. The tab positions in the
 * listener's switch depend on the order of addFragment calls in setupViewPager.
 */
package com.mancj.example;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kekstudio.dachshundtablayout.DachshundTabLayout;
import com.kekstudio.dachshundtablayout.indicators.LineMoveIndicator;
import com.mancj.example.fragment.WebViewFragment2;
import com.mancj.materialsearchbar.MaterialSearchBar;

import java.util.ArrayList;
import java.util.List;

import mobile.recharge.online.phone.recharge.dth.R;
import rate.app.dialog.NegativeReviewListener;
import rate.app.dialog.ReviewListener;

public class SearchResult extends AppCompatActivity implements MaterialSearchBar.OnSearchActionListener, NegativeReviewListener, ReviewListener {

    //for toolbar collapse and expand
    CollapsingToolbarLayout collapsingToolbar;
    //for tab indicator
    LineMoveIndicator tabIndicator;
    //views
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private DachshundTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Set in onCreate before the tab listener is attached, so logStoreClick always has it when a
     * tab is selected.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    //search bar in search result
    MaterialSearchBar searchBar;
    /**
     * Coloured together with the search bar, toolbar and tabs so that the whole header changes
     * colour as one.
     */
    RelativeLayout searchBarBackground;
    // button codes reported by the search bar
    @Override
    public void onButtonClicked(int buttonCode) {
        // Speech clicks are ignored, and the back button only closes the search field; the
        // activity stays open.
        switch (buttonCode) {
            case MaterialSearchBar.BUTTON_SPEECH:
                break;
            case MaterialSearchBar.BUTTON_NAVIGATION:
                drawerLayout.openDrawer(Gravity.LEFT);
                break;
            case MaterialSearchBar.BUTTON_BACK:
                searchBar.disableSearch();
                break;
        }
    }

    /**
     * Logs a "Store_Tab_Clicked" event whose "Store_Clicked" parameter holds the given id, so tab
     * clicks can be counted per tab.
     */
    private void logStoreClick(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("Store_Clicked", id);
        mFirebaseAnalytics.logEvent("Store_Tab_Clicked", bundle);
    }

    /**
     * Keeps fragments and titles as parallel lists, where index i in one belongs to index i in the
     * other. addFragment is the only writer, so the two lists always have the same length.
     */
    class StorePagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public StorePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The count comes from fragments alone, which holds because titles always has the same
            // size.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int index) {
            // Indices come from the pager, which keeps them below getCount.
            return fragments.get(index);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return titles.get(i);
        }

    }

    /**
     * Order matters here: hasPermissions looks only at the first entry, ACCESS_NETWORK_STATE.
     */
    String[] requiredPermissions = new String[]{
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.INTERNET,

    };
    /**
     * Passed to requestPermissions to identify the reply.
     */
    int permissionRequestCode = 1;

    // only the first of the given permissions is checked
    public static boolean hasPermissions(Context context, String... permissions) {
        // Runtime checks exist only from API 23. Older devices, a null context and a null or empty
        // array all return true, so no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null && permissions.length > 0) {
            return ContextCompat.checkSelfPermission(context, permissions[0]) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme has to run before super.onCreate and setContentView so that the views are
        // inflated with SearchTheme.
        setTheme(R.style.SearchTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The permission request is asynchronous; the setup below continues without waiting for
        // the answer.
        if (!hasPermissions(this, requiredPermissions)) {
            ActivityCompat.requestPermissions(this, requiredPermissions, permissionRequestCode);
        }

            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
            //for collapsing tool bar and color
            collapsingToolbar = findViewById(R.id.htab_collapse_toolbar1);
            collapsingToolbar.setTitleEnabled(false);
            // This white background is replaced by the colour set further down in onCreate.
            collapsingToolbar.setBackgroundColor(getResources().getColor(R.color.white));
            collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.colorPrimary));
            collapsingToolbar.setActivated(false);
            //tablayout
            tabLayout =  findViewById(R.id.tabLayout1);
            toolbar =  findViewById(R.id.toolbar1);
            //toolbar and viewpager
            setSupportActionBar(toolbar);
            searchBarBackground = findViewById(R.id.search_barbg);
            viewPager =   findViewById(R.id.viewPager1);
            // The adapter must be on the pager before setupWithViewPager, which builds one tab per
            // page from getPageTitle.
            setupViewPager(viewPager);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            tabLayout.setupWithViewPager(viewPager);
            //for animated tab indicator
            tabIndicator = new LineMoveIndicator(tabLayout);
            tabIndicator.setEdgeRadius(0);
            tabIndicator.setSelectedTabIndicatorHeight(1);
            tabLayout.setAnimatedIndicator(tabIndicator);
            //for searchbar in store result
            searchBar =  findViewById(R.id.searchBar1);
            // The placeholder shows the query stored by the screen that opened this one.
            searchBar.setPlaceHolder(AppConstants.searchQuery);
            searchBar.setOnSearchActionListener(this);
            searchBar.setBackgroundColor(getResources().getColor(R.color.snapdeal));
            // Places the cursor after any text already in the search field.
            searchBar.getSearchEditText().setSelection(searchBar.getSearchEditText().getText().length());
            AppBarLayout appBarLayout = findViewById(R.id.appBarLayout1);
            //for color changes
            searchBarBackground.setBackgroundColor(getResources().getColor(R.color.amazon));
            collapsingToolbar.setBackgroundColor(getResources().getColor(R.color.amazon));
            searchBar.setBackgroundColor(getResources().getColor(R.color.amazon));
            tabLayout.setBackgroundColor(getResources().getColor(R.color.amazon));
        //tablayout toggle and fragment open which store clicked
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }


            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Keeps the pager on the page that matches the selected tab.
                viewPager.setCurrentItem(tab.getPosition());
                int position = tab.getPosition();
                // Cases 0 to 5 follow the addFragment order in setupViewPager. The logged ids are
                // fixed strings that need not match the page titles: for example, position 5 logs
                // an id written with an underscore while its title uses a space.
                switch (position) {
                    case 0:
                        logStoreClick("Amzaon");
                        searchBarBackground.setBackgroundColor(getResources().getColor(R.color.amazon));
                        collapsingToolbar.setBackgroundColor(getResources().getColor(R.color.amazon));
                        searchBar.setBackgroundColor(getResources().getColor(R.color.amazon));
                        tabLayout.setBackgroundColor(getResources().getColor(R.color.amazon));
                        break;
                    case 1:
                        logStoreClick("Flipkart");
                        searchBarBackground.setBackgroundColor(getResources().getColor(R.color.flipkart));
                        collapsingToolbar.setBackgroundColor(getResources().getColor(R.color.flipkart));
                        searchBar.setBackgroundColor(getResources().getColor(R.color.flipkart));
                        tabLayout.setBackgroundColor(getResources().getColor(R.color.flipkart));
                        break;
                    case 2:
                        logStoreClick("Snapdeal");
                        searchBarBackground.setBackgroundColor(getResources().getColor(R.color.snapdeal));
                        collapsingToolbar.setBackgroundColor(getResources().getColor(R.color.snapdeal));
                        searchBar.setBackgroundColor(getResources().getColor(R.color.snapdeal));
                        tabLayout.setBackgroundColor(getResources().getColor(R.color.snapdeal));
                        break;
                    case 3:
                        logStoreClick("Myntra");
                        searchBarBackground.setBackgroundColor(getResources().getColor(R.color.myntra));
                        collapsingToolbar.setBackgroundColor(getResources().getColor(R.color.myntra));
                        searchBar.setBackgroundColor(getResources().getColor(R.color.myntra));
                        tabLayout.setBackgroundColor(getResources().getColor(R.color.myntra));
                        break;
                    case 4:
                        logStoreClick("Ali Express");
                        searchBarBackground.setBackgroundColor(getResources().getColor(R.color.aliexpress));
                        collapsingToolbar.setBackgroundColor(getResources().getColor(R.color.aliexpress));
                        searchBar.setBackgroundColor(getResources().getColor(R.color.aliexpress));
                        tabLayout.setBackgroundColor(getResources().getColor(R.color.aliexpress));
                        break;
                    case 5:
                        logStoreClick("Tata_Cliq");
                        searchBarBackground.setBackgroundColor(getResources().getColor(R.color.tata));
                        collapsingToolbar.setBackgroundColor(getResources().getColor(R.color.tata));
                        searchBar.setBackgroundColor(getResources().getColor(R.color.tata));
                        tabLayout.setBackgroundColor(getResources().getColor(R.color.tata));
                        break;

                }

            }

        });

    }


    @Override
    public void onSearchStateChanged(boolean enabled) {
        // Runs both when the search field opens and when it closes. It resets the text to the
        // stored query, dropping anything typed but not confirmed.
        searchBar.setText(AppConstants.searchQuery);
    }

    @Override
    public void onSearchConfirmed(CharSequence text) {
        // The static query is written before startActivity so the new instance reads the new value
        // in onCreate; this instance stays on the back stack.
        Intent intent = new Intent(SearchResult.this, SearchResult.class);
        AppConstants.searchQuery = text.toString();
        startActivity(intent);
    }

    /**
     * Each page's argument and title are the same store name, and the pager shows them in this
     * order.
     */
    private void setupViewPager(ViewPager viewPager) {
        StorePagerAdapter adapter = new StorePagerAdapter(getSupportFragmentManager());
        adapter.addFragment(WebViewFragment2.newInstance("Amazon"), "Amazon");
        adapter.addFragment(WebViewFragment2.newInstance("Flipkart"), "Flipkart");
        adapter.addFragment(WebViewFragment2.newInstance("Snapdeal"), "Snapdeal");
        adapter.addFragment(WebViewFragment2.newInstance("Myntra"), "Myntra");
        adapter.addFragment(WebViewFragment2.newInstance("Ali Express"), "Ali Express");
        adapter.addFragment(WebViewFragment2.newInstance("Tata Cliq"), "Tata Cliq");
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onNegativeReview(int stars) {
    }

    @Override
    public void onReview(int stars) {
    }






}
