/*
 * Builds and runs an offerwall ad list screen. initView builds a white vertical layout that holds
 * a ListView, an empty-state image, a message text and a centered spinner, then starts
 * InnovaluePermissionActivity with the user data. refreshView reloads the SDK configuration and
 * checks the user record: if any required field is null it shows the message, otherwise it shows
 * the spinner and starts an AdListLoader. A successful or failed load both go through loadLayout,
 * which prunes ads, binds or refreshes the adapter, and switches between the list and the empty
 * image. Taps send a FirstTryInfoRequest whose result goes to the host callback, and initView must
 * run before any method that touches the views.
 */
package com.elbelor.sdk.offerwall.innoclick.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbelor.sdk.offerwall.innoclick.InnovalueSDK;
import com.elbelor.sdk.offerwall.innoclick.adapter.AdListAdapter;
import com.elbelor.sdk.offerwall.innoclick.data.AdItem;
import com.elbelor.sdk.offerwall.innoclick.data.AdList;
import com.elbelor.sdk.offerwall.innoclick.data.InnovalueUserData;
import com.elbelor.sdk.offerwall.innoclick.listener.AdItemListener;
import com.elbelor.sdk.offerwall.innoclick.listener.AdListCallback;
import com.elbelor.sdk.offerwall.innoclick.listener.AdListListener;
import com.elbelor.sdk.offerwall.innoclick.listener.TryListener;
import com.elbelor.sdk.offerwall.innoclick.log.Logger;
import com.elbelor.sdk.offerwall.innoclick.network.AdListLoader;
import com.elbelor.sdk.offerwall.innoclick.network.ApiClient;
import com.elbelor.sdk.offerwall.innoclick.network.FirstTryInfoRequest;
import com.elbelor.sdk.offerwall.innoclick.util.ColorParser;
import com.elbelor.sdk.offerwall.innoclick.util.Drawables;
import com.elbelor.sdk.offerwall.innoclick.util.Strings;
import com.elbelor.sdk.offerwall.innoclick.ui.InnovaluePermissionActivity;
import com.elbelor.sdk.offerwall.innoclick.view.ViewFactory;

public class InnovalueAdListView {
	/**
	 * Tag passed to every Logger call in this class.
	 */
	static final String TAG = InnovalueAdListView.class.getSimpleName() ;
	
	/**
	 * Supplies the user record, locale code and orientation flag; setData replaces it with
	 * non-null values, and refreshView replaces it with the SDK configuration when one exists.
	 */
	InnovalueUserData userData;
	AdListCallback callback;
    /**
     * Created anew by every loadAdList call; its ad list is what the adapter, row taps and try
     * results index into, so a reload changes what a position refers to.
     */
    AdListLoader adLoader;
	ApiClient client;
    private ListView listView;
    private AdListAdapter adapter;
    private LinearLayout emptyLayout;
    private ProgressBar progressBar;
    private ImageView emptyImage;
    private TextView emptyText;
    
    Context context;
    
    /**
     * Passed to AdListLoader and written to the log; the constructor always sets it from its
     * argument.
     */
    private boolean isActivity = true;

	/**
	 * Only stores its arguments; no views exist until initView runs.
	 */
	public InnovalueAdListView(Context context, InnovalueUserData userData, AdListCallback callback, boolean isAct) {
        Logger.debug(TAG, "InnovalueAdListView()");
        this.context = context;
		this.userData = userData;
        this.isActivity = isAct;
		this.callback = callback;
	}

    /**
     * Replaces any earlier loader with one for the current user; load results arrive in
     * adListener.
     */
    final void loadAdList() {
        adLoader = new AdListLoader(context, userData.getUser(), adListener, isActivity);
        adLoader.load();
    }

    /**
     * Success and failure run the same path, so a failed load still lays out whatever list the
     * loader holds and hides the spinner.
     */
    private AdListListener adListener = new AdListListener() {

        @Override
        public void onSuccess(AdList adList) {
            Logger.debug(TAG, "AdListener.adLoadSuccess()");

            loadLayout();
            hideProgress();
        }

        @Override
        public void onFail(String errorMsg) {
            Logger.debug(TAG, "AdListener.adLoadFail()");

            loadLayout();
            hideProgress();
        }
    };

	/**
	 * A null argument is ignored and the previous user record stays; refreshView may still
	 * overwrite it with SDK configuration.
	 */
	public void setData(InnovalueUserData userData) {
        Logger.debug(TAG, "setData()");

		if(userData != null) {
			this.userData = userData;
		}
	}

    /**
     * The list, empty layout and message text are stacked in one FrameLayout, and the spinner
     * layout is added last so it draws on top. The empty layout and text start GONE and the
     * spinner INVISIBLE; refreshView and updateLayout toggle them. Every call also starts the
     * permission activity, passing userData under the "mUser" extra.
     */
    public View initView() {
        LinearLayout mainLayout = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mainLayout.setLayoutParams(lp);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setBackgroundColor(ColorParser.parse("#ffffffff"));

        FrameLayout listParent = new FrameLayout(context);
        listParent.setBackgroundColor(ColorParser.parse("#00000000"));
        LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        listParent.setLayoutParams(lp2);
        mainLayout.addView(listParent);

        listView = new ListView(context);
        LayoutParams lp3 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(lp3);
        listView.setCacheColorHint(ColorParser.parse("#00000000"));
        listView.setHorizontalFadingEdgeEnabled(false);
        listView.setVerticalFadingEdgeEnabled(false);
        // Light grey one-pixel divider, the same colour as the footer background.
        listView.setDivider(new ColorDrawable(0xFFDCDCDC));
        listView.setDividerHeight(1);
        listView.setFastScrollEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        listView.setSmoothScrollbarEnabled(true);
        listParent.addView(listView);

        emptyLayout = new LinearLayout(context);
        emptyLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyLayout.setGravity(Gravity.CENTER);
        emptyLayout.setVisibility(View.GONE);
        listParent.addView(emptyLayout);

        emptyImage = new ImageView(context);
        emptyImage.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        emptyLayout.addView(emptyImage);

        emptyText = new TextView(context);
        emptyText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyText.setGravity(Gravity.CENTER);
        emptyText.setVisibility(View.GONE);
        emptyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        emptyText.setPadding(50, 0, 50, 0);
        // From API 23 on, where permissions are granted at runtime, the message joins the
        // permission-required string to the no-user-data string.
        if (Build.VERSION.SDK_INT >= 23) {
        	
            String emptystring = Strings.get(Strings.NO_USER_DATA, userData.getUser().getLocaleCode()) + Strings.get(Strings.PERMISSION_REQUIRED, userData.getUser().getLocaleCode()) ;
            
            emptyText.setText(emptystring);
        } else {
            emptyText.setText(Strings.get(Strings.NO_USER_DATA, userData.getUser().getLocaleCode()));
        }
        listParent.addView(emptyText);


        listParent.addView(createProgressLayout());
        
		Logger.debug(TAG, "getAdList() - initView : isActivity="+isActivity);
        Intent intent = new Intent(context, InnovaluePermissionActivity.class);
		intent.putExtra("mUser", userData);
		context.startActivity(intent);
        
        return mainLayout;
    }

    /**
     * Builds the footer row, 40dp tall, from two halves that each have width 0 and weight 1 and so
     * split the row evenly. The left half forwards clicks to callback.onContactUsClick and the
     * right half to callback.onRequestClick.
     */
    private View createFooterView() {
        LinearLayout footerView = new LinearLayout(context);
        // AbsListView.LayoutParams is used because this view becomes a ListView footer.
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ViewFactory.dpToPx(context, 40f)));
        footerView.setOrientation(LinearLayout.HORIZONTAL);
        footerView.setBackgroundColor(0xFFDCDCDC);

        LinearLayout contactus = new LinearLayout(context);
        LayoutParams contactusParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        contactus.setLayoutParams(contactusParams);
        contactus.setOrientation(LinearLayout.HORIZONTAL);
        contactus.setGravity(Gravity.LEFT | Gravity.CENTER);
        contactus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onContactUsClick();
            }
        });
        footerView.addView(contactus);
        
        ImageView icon = new ImageView(context);
        LayoutParams icon_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        icon.setLayoutParams(icon_params);
        icon.setImageDrawable(Drawables.load(context.getResources(), "contact_us_icon", 0));
        icon.setPadding(ViewFactory.dpToPx(context, 12f), 0, ViewFactory.dpToPx(context, 3f), 0);
        contactus.addView(icon);
        
        TextView contactusmsg = new TextView(context);
        LayoutParams contactusmsg_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        contactusmsg.setLayoutParams(contactusmsg_params);
        contactusmsg.setGravity(Gravity.LEFT | Gravity.CENTER);
        contactusmsg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        contactusmsg.setTextColor(0xFF000000);
        contactusmsg.setText(Strings.get(Strings.CONTACT_US, userData.getUser().getLocaleCode()));
        contactus.addView(contactusmsg);

        LinearLayout request = new LinearLayout(context);
        LayoutParams requsetParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        request.setLayoutParams(requsetParams);
        request.setOrientation(LinearLayout.HORIZONTAL);
        request.setGravity(Gravity.RIGHT | Gravity.CENTER);
        request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onRequestClick();
            }
        });
        footerView.addView(request);

        ImageView request_icon = new ImageView(context);
        // The request icon is fixed at 22dp square, while the contact icon keeps its drawable's
        // own size.
        LayoutParams request_icon_params = new LayoutParams(ViewFactory.dpToPx(context, 22f), ViewFactory.dpToPx(context, 22f));
        request_icon.setLayoutParams(request_icon_params);
        request_icon.setImageDrawable(Drawables.load(context.getResources(), "req_icon", 0));
        request.addView(request_icon);

        TextView requestmsg = new TextView(context);
        LayoutParams requestmsg_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        requestmsg.setLayoutParams(requestmsg_params);
        requestmsg.setGravity(Gravity.RIGHT | Gravity.CENTER);
        requestmsg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        requestmsg.setPadding(ViewFactory.dpToPx(context, 3f), 0, ViewFactory.dpToPx(context, 12f), 0);
        requestmsg.setTextColor(0xFF000000);
        requestmsg.setText(Strings.get(Strings.REQUEST_AD, userData.getUser().getLocaleCode()));
        request.addView(requestmsg);

        return footerView;
    }
    
    // id of an ad to drop from the list on the next layout
    String pendingRemoveId = null;

    /**
     * Loads the latest SDK configuration first, then requires seven user fields to be non-null. If
     * any is null, only the message text is shown and the list, spinner and empty layout are
     * hidden. Otherwise the list and spinner are shown and a load starts. The view fields are
     * dereferenced, so initView must have run.
     */
    public void refreshView() {
        InnovalueUserData config = InnovalueSDK.getInstance().getConf();
        if(config!=null) {
            userData = config;
        }
        
        // A single null here, for example only the ad ID, is enough to skip loading ads.
        if(userData.getUser().getPid()==null || userData.getUser().getUserID()==null || userData.getUser().getAndroidID()==null || userData.getUser().getAccountID()==null || 
        		userData.getUser().getAdID()==null || userData.getUser().getModel()==null || userData.getUser().getBrand()==null) {
        	Logger.error(TAG, "user data null");
            
        	hideProgress();
        	listView.setVisibility(View.GONE);
        	emptyImage.setVisibility(View.GONE);
        	emptyLayout.setVisibility(View.GONE);
        	emptyText.setVisibility(View.VISIBLE);
        } else {
        	Logger.debug(TAG, "getAdList() - refreshView");
        	
        	listView.setVisibility(View.VISIBLE);
        	emptyText.setVisibility(View.GONE);
        	showProgress();
            loadAdList();
    }

    }

    /**
     * A 100x100 pixel indeterminate spinner centered in its own layout; it starts INVISIBLE, and
     * showProgress and hideProgress switch it.
     */
    private View createProgressLayout() {
        RelativeLayout layout = new RelativeLayout(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(100, 100);
        progressBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(progressBar, progressBarParams);
        return layout;
    }

    /**
     * Removes only the first ad whose id equals pendingRemoveId and then clears the id whether or
     * not it matched, so a stored id affects one layout pass. The list from getAds is changed in
     * place.
     */
    private void removeItem(AdList ads) {
        if(pendingRemoveId!=null) {
            for(int i=0;i<ads.getAds().size();i++) {
                if(((AdItem) ads.getAds().get(i)).getId().equals(pendingRemoveId)) {
                    ads.getAds().remove(i);
                    break;
                }
            }
            pendingRemoveId = null;
        }
    }

    /**
     * Runs the steps in a fixed order: drop uninstalled type-0 ads, drop the pending id, then
     * bind. The first call creates the adapter and adds the footer. Later calls put the new list
     * into the existing adapter, so the footer is added only once.
     */
    final void loadLayout() {
        Logger.debug(TAG, "loadLayout()");

        removeInvalidItems();
        removeItem(adLoader.getAdList());

        if(adapter != null) {
            adapter.setAdList(adLoader.getAdList());
            adapter.notifyDataSetChanged();
        } else {
            adapter = new AdListAdapter(context, adLoader.getAdList(), adapterListener,
                    userData.getUser().getLocaleCode(), userData.isScreenOrientationPortrait());

            listView.setAdapter(adapter);
            listView.addFooterView(createFooterView());

        }

        // Row clicks are wired only in portrait; otherwise tries start only through
        // adapterListener.onTryClick. Each call sets a new listener that replaces the previous
        // one.
        if(userData.isScreenOrientationPortrait()) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    startTry(position);
                }
            });
        }
        updateLayout();
    } 
    
    /**
     * Given to the adapter so its per-row try control can start a try for a position.
     */
    AdItemListener adapterListener = new AdItemListener() {
        @Override
        public void onTryClick(int position, String packageName) {
            // An ad of type 0 stays in the list only while its app is installed, so its try goes
            // ahead; any other try goes ahead only when isNotAllowed reports that the package is
            // not installed.
            if(adLoader.getAdList().getAd(position).getAdType() == 0 || isNotAllowed(packageName)) {
                startTry(position);
            }
        }
    };



    /**
     * A position at or past the ad count does nothing; for example, with 5 ads the footer sits at
     * position 5 and is ignored. For a valid position it sends a FirstTryInfoRequest and shows the
     * spinner until tryListener hides it.
     */
    private void startTry(int position) {
        Logger.debug(TAG, "startTry() : position="+position);

        // the footer row lies past the last ad
        if(position < adLoader.getAdList().getAds().size()) {
            AdItem ad = adLoader.getAdList().getAd(position);
            // Logged at error level even though it only describes the chosen ad.
            Logger.error(TAG, position + "st item : title=" + ad.getTitle() + ", content=" + ad.getContent() + ", point=" + ad.getPoint());
            FirstTryInfoRequest reqFirstTryInfo = new FirstTryInfoRequest(context, userData.getUser(), ad, position, tryListener);
            reqFirstTryInfo.execute();

            showProgress();
        }
    }

    /**
     * Both handlers hide the spinner; trySuccess gives the host callback the ad found at that
     * position in the current loader's list.
     */
    TryListener tryListener = new TryListener() {
        @Override
        public void trySuccess(boolean pushValid, String timer, String packageName, int position) {
            Logger.debug(TAG, "tryListener.trySuccess()");

            callback.trySuccess(adLoader.getAdList().getAd(position));

            hideProgress();
        }

        @Override
        public void tryFail(int position, String msg) {
            Logger.debug(TAG, "agfirstlistener.tryAdFail("+msg+")");

            // For the message "already installed app" in any letter case, the ad's id is read
            // before loadAdList replaces the loader; the next loadLayout then drops it through
            // removeItem.
            if (msg != null && msg.equalsIgnoreCase("already installed app")) {
                pendingRemoveId = adLoader.getAdList().getAd(position).getId();
                loadAdList();
            }

            hideProgress();

        }

    };

    /**
     * With zero ads, the empty layout with the "not_found" drawable is shown over the list.
     * Otherwise the empty layout is hidden, its image cleared and the adapter notified. The
     * adapter exists here because loadLayout creates it first.
     */
    private void updateLayout() {
    	Logger.debug(TAG, "updateLayout() : size="+adLoader.getAdList().getAds().size());

        if(adLoader.getAdList().getAds().size()==0) {
            Logger.error(TAG, "nothing image");
            emptyLayout.setVisibility(View.VISIBLE);
            emptyImage.setImageDrawable(Drawables.load(context.getResources(), "not_found", 0));
        } else {
            emptyLayout.setVisibility(View.GONE);
            emptyImage.setImageDrawable(null);
            adapter.notifyDataSetChanged();
        }
        
    }

    /**
     * Walks backwards so that removing index i leaves the indices still to visit unchanged; for
     * example, with 5 ads, removing index 3 keeps 0 to 2 in place. It drops ads of type 0 whose
     * package is not installed.
     */
    private void removeInvalidItems() {
        for(int i=adLoader.getAdList().getAds().size()-1;i>=0;i--) {
            if(adLoader.getAdList().getAd(i).getAdType() == 0 && isNotAllowed(adLoader.getAdList().getAd(i).getPackageName())) {
                adLoader.getAdList().removeAd(i);
            }
        }
    }

    /**
     * True when ViewFactory.isAppInstalled reports the package as not installed.
     */
    private boolean isNotAllowed(String packageName) {
        return !ViewFactory.isAppInstalled(context, packageName);
    }


    /**
     * Both this method and hideProgress need progressBar from initView; hiding uses GONE rather
     * than the INVISIBLE set at creation.
     */
    final void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }
    
    final void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }
}
