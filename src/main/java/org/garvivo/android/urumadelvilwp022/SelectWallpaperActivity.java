/*
 * Lets the user browse wallpapers in a horizontal pager, one screen of Config.sEachNum images at a
 * time, and saves the chosen global index to shared preferences. onCreate restores the saved index
 * and builds the pager through setupViews. A delayed runnable then loads that screen's images with
 * setWallpaper and jumps to the saved page. The first and last pager pages act as wrap points:
 * onPageChanged swaps in the previous or next screen and moves back to an inner page. The title
 * and dot indicator follow the current page, and the buttons open a brightness dialog, other
 * activities or store links.
 */
package org.garvivo.android.urumadelvilwp022;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import mediba.ad.sdk.android.MasAdView;

public class SelectWallpaperActivity extends Activity implements PageHorizontalScrollViewListener,View.OnClickListener{
    private PageHorizontalScrollView mViewer;
    private PageControlLayout mPageControl;    
    private ProgressDialog mProgressDialog;
    /**
     * Index of the group of sEachNum wallpapers now loaded in the pager; onPageChanged wraps it
     * between 0 and Config.sTotalScreen-1.
     */
    private int mCurrentScreen=0;
    private TextView mTextTitle;
    /**
     * One title per wallpaper, indexed by the same global index as Config.sWallpapaers.
     */
    private String[] mTitleArray;
    private LayoutInflater mInflater;
    /**
     * Brightness from 0 to 200, edited by the seek dialog; it changes live while sliding but
     * reaches preferences only through the dialog's OK button.
     */
    private int mBrightness;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInflater=LayoutInflater.from(this);
        // Defaults to 200, the seek bar's maximum, when nothing has been stored yet.
        mBrightness=SharedPreference.read(this,Config.PREF_KEY_BRIGHTNESS,200);
        mTitleArray=getResources().getStringArray(R.array.titles);
        setupViews();
        // The ad container comes from the layout, so setupViews must have set the content view
        // before this lookup.
        LinearLayout layoutAd=(LinearLayout)findViewById(R.id.LayoutAd);
        MasAdView mad = new MasAdView(this);
        //↓下１行はオプション。リフレッシュ時のアニメーションを無しに指定。
        mad.setRefreshAnimation(0);  //アニメーション無しを指定
        layoutAd.addView(mad);
        
		// The saved global index splits into screen and position; with sEachNum 6, index 14 gives
		// screen 2 and position 2, shown as pager page 3 because page 0 is a wrap page.
		int wallpaperIndex=SharedPreference.read(this,Config.PREF_KEY_WALLPAPER,0);
		mCurrentScreen=wallpaperIndex/Config.sEachNum;
		final int page=wallpaperIndex%Config.sEachNum;
        
        // Needs setupViews to have run, since it uses mViewer, mTextTitle and mPageControl; it
        // also dismisses the progress dialog shown below.
        Runnable r=new Runnable(){
			public void run() {
		        setWallpaper(mCurrentScreen);
		        mViewer.setPage(page+1);
		        mTextTitle.setText(mTitleArray[mCurrentScreen*Config.sEachNum+page]);
		        mPageControl.updatePage(page);	   
		        dismissProgressDialog();
			}        	
        };
        // A no-argument Handler posts to the creating thread's looper, here the main thread, so
        // the runnable may touch views.
        Handler h = new Handler();
		h.postDelayed(r,500);        
		showProgressDialog();
    }

    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	System.exit(0);
    }
    
    /**
     * Inflates the layout, picks Japanese or English button art by Util.isJapan, sends the seven
     * buttons' clicks to onClick, and fills the pager with eight empty image pages.
     */
    private void setupViews()
    {
        setContentView(R.layout.select_wallpaper);  

        mTextTitle=(TextView)findViewById(R.id.TextTitle);

            //ボタンのクリックイベントを設定
        ImageButton b1=(ImageButton)findViewById(R.id.ButtonOK);
        ImageButton b2=(ImageButton)findViewById(R.id.ButtonFrame);
        ImageButton b3=(ImageButton)findViewById(R.id.ButtonLight);
        ImageButton b4=(ImageButton)findViewById(R.id.ButtonGame);
        ImageButton b5=(ImageButton)findViewById(R.id.ButtonReview);
        ImageButton b6=(ImageButton)findViewById(R.id.ButtonMore);

        if(Util.isJapan()){
        	((ImageView)findViewById(R.id.ImageFeelingOfDay)).setImageResource(R.drawable.logo01);
        	b1.setBackgroundResource(R.drawable.btn_ok_selector);
        	b2.setBackgroundResource(R.drawable.btn_frame_selector);
        	b4.setBackgroundResource(R.drawable.btn_game_selector);
        	b5.setBackgroundResource(R.drawable.btn_review_selector);
        	b6.setBackgroundResource(R.drawable.btn_more_s_selector);
        }
        else{
        	((ImageView)findViewById(R.id.ImageFeelingOfDay)).setImageResource(R.drawable.logo_en01);
        	b1.setBackgroundResource(R.drawable.btn_ok_selector_en);
        	b2.setBackgroundResource(R.drawable.btn_frame_selector_en);
        	b4.setBackgroundResource(R.drawable.btn_game_selector_en);
        	b5.setBackgroundResource(R.drawable.btn_review_selector_en);
        	b6.setBackgroundResource(R.drawable.btn_more_s_selector_en);
        }
        
        b1.setOnClickListener(this);
        b2.setOnClickListener(this);
        b3.setOnClickListener(this);
        b4.setOnClickListener(this);
        b5.setOnClickListener(this);
        b6.setOnClickListener(this);

		ImageButton b7=(ImageButton)findViewById(R.id.ButtonPeso);
		b7.setOnClickListener(this);
        
        mViewer=(PageHorizontalScrollView)findViewById(R.id.PageHScrollView);
        mViewer.init();
        mViewer.setOnPageScrollListner(this);
        
        // Each page is as wide as the screen, so one image fills one pager page; 480 is used only
        // when no display is returned.
        int width=480;
        Display d=getWindowManager().getDefaultDisplay();
        if(d != null){
            width=d.getWidth();
        }
        
        Context c=getApplication();
        final ImageView iv1=new ImageView(c);
        iv1.setScaleType(ImageView.ScaleType.FIT_START);
        
        final ImageView iv2=new ImageView(c);
        iv2.setScaleType(ImageView.ScaleType.FIT_START);

        final ImageView iv3=new ImageView(c);
        iv3.setScaleType(ImageView.ScaleType.FIT_START);

        final ImageView iv4=new ImageView(c);
        iv4.setScaleType(ImageView.ScaleType.FIT_START);
        
        final ImageView iv5=new ImageView(c);
        iv5.setScaleType(ImageView.ScaleType.FIT_START);
        
        final ImageView iv6=new ImageView(c);
        iv6.setScaleType(ImageView.ScaleType.FIT_START);

        final ImageView iv7=new ImageView(c);
        iv7.setScaleType(ImageView.ScaleType.FIT_START);
        
        final ImageView iv8=new ImageView(c);
        iv8.setScaleType(ImageView.ScaleType.FIT_START);

        
        // setWallpaper fills pages 1 through sEachNum, and onPageChanged treats page 0 and page
        // sEachNum+1 as wrap points.
        mViewer.addPageView(iv1,new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT));
        mViewer.addPageView(iv2,new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT));
        mViewer.addPageView(iv3,new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT));
        mViewer.addPageView(iv4,new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT));
        mViewer.addPageView(iv5,new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT));
        mViewer.addPageView(iv6,new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT));
        mViewer.addPageView(iv7,new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT));
        mViewer.addPageView(iv8,new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT));
        
        mPageControl=(PageControlLayout)findViewById(R.id.PageControl);
        mPageControl.setResourceId(R.drawable.pager_select,R.drawable.pager_unselect);             
        // The indicator shows two fewer dots than there are pager pages, leaving out the first and
        // last page views.
        mPageControl.setPageCount(mViewer.getPageCount()-2);
    }
    
    /**
     * Page i+1 gets global wallpaper screenNumber*sEachNum+i, so with sEachNum 6, page 1 of screen
     * 2 shows entry 12.
     */
    private void setWallpaper(int screenNumber){
        for(int i=0;i<Config.sEachNum;i++){
        	ImageView pageView=(ImageView)mViewer.getPageViewAt(i+1);
        	final int wpIndex=screenNumber*Config.sEachNum+i;
        	pageView.setImageResource(Config.sWallpapaers[wpIndex]);
        }
    }
    
    /**
     * Callback registered in setupViews; page numbers count the leading wrap page as 0.
     */
    public void onPageChanged(int currentPage) {        
    	// Reaching page 0 steps back one screen, wrapping from 0 to the last screen, and after the
    	// delay lands on the last inner page with that screen's last title.
    	if(currentPage==0){
    		showProgressDialog();
    		
    		mCurrentScreen--;
    		if(mCurrentScreen<0){
    			mCurrentScreen=Config.sTotalScreen-1;
    		}
	        Runnable r=new Runnable(){
				public void run() {
			        mViewer.setPage(Config.sEachNum);
			        mPageControl.updatePage(Config.sEachNum-1);
			        setWallpaper(mCurrentScreen);	
			        mTextTitle.setText(mTitleArray[mCurrentScreen*Config.sEachNum+Config.sEachNum-1]);
			        dismissProgressDialog();
				}        	
	        };
	        Handler h = new Handler();
			h.postDelayed(r,500);
	        
    	}
    	else if(currentPage==Config.sEachNum+1){
    		showProgressDialog();
    		
    		mCurrentScreen++;
    		if(mCurrentScreen>Config.sTotalScreen-1){
    			mCurrentScreen=0;
    		}
            Runnable r=new Runnable(){
                public void run() {
                    mViewer.setPage(1);
                    mPageControl.updatePage(0);
                    setWallpaper(mCurrentScreen);
                    mTextTitle.setText(mTitleArray[mCurrentScreen*Config.sEachNum]);
                    dismissProgressDialog();
                }        	
            };
            Handler h = new Handler();
            h.postDelayed(r,500);
            
    	}
    	else{
    		// Inner pages are 1-based in the pager but 0-based for the indicator, and the title
    		// index subtracts the same 1.
    		mPageControl.updatePage(currentPage-1);    		
            mTextTitle.setText(mTitleArray[mCurrentScreen*Config.sEachNum+currentPage-1]);
    	}

    }

	public void onClick(View v) {
		final int id=v.getId();
		   switch(id){
		   case R.id.ButtonOK:
			   // Inverse of the split in onCreate: pager page 3 on screen 2 with sEachNum 6 saves
			   // 2*6+3-1 = 14.
			   final int wpIndex=mCurrentScreen*Config.sEachNum+mViewer.getCurrentPage()-1;
			   SharedPreference.write(this,Config.PREF_KEY_WALLPAPER,wpIndex);
			   finish();
			   break;
		   case R.id.ButtonFrame:
			   try{
			       Intent intent=new Intent(this,SelectFrameActivity.class);
			       // Any exception from the launch is caught and ignored, so a failed start leaves
			       // this screen as it is.
			       intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			       startActivity(intent);
			   }
			   catch(Exception e){}
			   break;
		   case R.id.ButtonLight:
			   View seekView=mInflater.inflate(R.layout.seekdialog,(ViewGroup)findViewById(R.id.dialog_root));
			   SeekBar seekbar=(SeekBar)seekView.findViewById(R.id.seekbar);
			   // The 0 to 200 range matches the default read in onCreate.
			   seekbar.setMax(200);
			   seekbar.setProgress(mBrightness);
			   seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			  	 @Override
			  	public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// Every move overwrites mBrightness at once, so the next dialog starts from it
					// even if OK was never pressed.
					mBrightness=progress;
				}
			  	@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}
			  	@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			   });
			   
			   AlertDialog dialog=new AlertDialog.Builder(this)
			   .setTitle(R.string.brightness)
		       .setView(seekView)
		       .setPositiveButton("OK", new DialogInterface.OnClickListener(){
			     public void onClick(DialogInterface dialog, int which) {
		    		// Only this button persists the value; any other way of closing the dialog
		    		// writes nothing.
		    		SharedPreference.write(SelectWallpaperActivity.this,Config.PREF_KEY_BRIGHTNESS,mBrightness);
			     }
			   })
			   .create();
			   dialog.show();
			   
			   break;
		   case R.id.ButtonReview:
			   // Util.startMarket2 appends this activity's class name to the link before opening
			   // it.
			   Util.startMarket2(this, "http://apps.example/lite/market.php?from=wallpaper022&type=detail&val=com.example.wallpaper022");
			   break;
		   case R.id.ButtonGame:
			   try{
			       Intent intent=new Intent(this,GameActivity.class);
			       intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			       startActivity(intent);
			   }
			   catch(Exception e){}			   
			   
			   break;
		   case R.id.ButtonMore:
			   Util.startMarket2(this, "http://apps.example/lite/market.php?from=wallpaper022&type=pub&val=Example Publisher");
			   break;
		   case R.id.ButtonPeso:
			   Util.startMarket2(this, "http://apps.example/lite/market.php?from=wallpaper022&type=detail&val=com.example.clocklite");
			   break;
		 }
	}
    
    private void showProgressDialog()
    {
    	// Created lazily and not cancelable, so it stays on screen until dismissProgressDialog
    	// runs.
    	if(mProgressDialog==null){
    		mProgressDialog=new ProgressDialog(this);
     	   	mProgressDialog.setMessage(getString(R.string.please_wait));
     	   	mProgressDialog.setCancelable(false);
    	}		
		mProgressDialog.show();
    }
    
    private void dismissProgressDialog()
    {
    	if(mProgressDialog!=null){
		   	mProgressDialog.dismiss();
		   	// Clearing the field makes the next showProgressDialog build a fresh dialog, and makes
		   	// a second dismiss do nothing.
		   	mProgressDialog=null;
    	}
    }
    
    
}
