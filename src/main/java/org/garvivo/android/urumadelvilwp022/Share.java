/*
 * Shows its own chooser of apps that accept plain-text ACTION_SEND and sends a share message
 * straight to the tapped app. Both dialog methods query the package manager, sort matches by
 * display name and wrap each in an AppData. They bind that list through AppAdapter into a ListView
 * inside an AlertDialog. The click listener reads the same list by position, builds an intent
 * limited to the app's package, starts it and closes the dialog. openDialog sends the app name
 * with a store link; openDialog2 sends a caller-supplied message.
 */
package org.garvivo.android.urumadelvilwp022;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Share{
    /**
     * List adapter over AppData rows, drawing each one as a label plus an icon from the
     * dialog_list_at layout.
     */
    static class AppAdapter extends BaseAdapter {
        private LayoutInflater _inflater;
        private List<AppData> _data;
        public AppAdapter(Context context, List<AppData> data) {
                _inflater = (LayoutInflater) context.getSystemService(
                                Context.LAYOUT_INFLATER_SERVICE);
                _data = data;
        }

        @Override
        public int getCount() {
                return _data.size();
        }

        @Override
        public Object getItem(int position) {
                return _data.get(position);
        }

        @Override
        public long getItemId(int position) {
                // The position doubles as the row id, since rows carry no other key.
                return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled row views are reused, and a new one is inflated only when the list
                // offers none.
                if (convertView == null) {
                        convertView=_inflater.inflate(R.layout.dialog_list_at, null);
                }
                AppData ad = (AppData) getItem(position);
                
                TextView tv = (TextView) convertView.findViewById(R.id.label);
                ImageView iv = (ImageView) convertView.findViewById(R.id.icon);
                
                // A null entry, or a row layout lacking the label or icon view, is returned
                // without being filled.
                if (ad != null && tv != null && iv != null) {
                        tv.setText(ad._appName);
                        iv.setImageDrawable(ad._icon);
                }
                
                return convertView;
        }
    }
    /**
     * One shareable app: label and icon for the row, package name to address the send intent.
     */
    static class AppData {
            String _appName;
            Drawable _icon;
            String _packageName;
    }
    
    public static void openDialog(final Activity activity){
    	final List<AppData> appData=new ArrayList<AppData>();
		PackageManager pm=activity.getPackageManager();
		Intent intent=new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// MATCH_DEFAULT_ONLY keeps activities that can receive an implicit intent; with no matches
		// the dialog opens with an empty list.
		List<ResolveInfo> list=pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		Collections.sort(list,new ResolveInfo.DisplayNameComparator(pm));
		for(int i=0;i<list.size();i++){
			AppData ad=new AppData();
			ResolveInfo ri=list.get(i);
			ad._appName=ri.loadLabel(pm).toString();
			ad._icon=ri.loadIcon(pm);
			ad._packageName=ri.activityInfo.packageName;
			appData.add(ad);
		}
		
		LayoutInflater inflater = activity.getLayoutInflater();
		final View view = inflater.inflate(R.layout.dialog_list, null, false);		
		ListView listview = (ListView)view.findViewById(android.R.id.list);
		// An alpha of 80 out of 255 fades the row separators.
		listview.getDivider().setAlpha(80);
		listview.setAdapter(new AppAdapter(activity, appData));
        
		String selectApplication="Complete action using";
		if(Util.isJapan()){
			selectApplication="アプリケーションを選択";
		}
        AlertDialog.Builder builder=new AlertDialog.Builder(activity);
        builder.setTitle(selectApplication);
        builder.setIcon(R.drawable.icon);
        builder.setView(view);
        final AlertDialog dialog=builder.create();        
		dialog.show();
		
		// Set after show, which works because clicks arrive later; positions match appData because
		// the adapter was built on the same list.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AppData ad=appData.get(position);
	            Intent intent=new Intent(Intent.ACTION_SEND);
	            intent.setType("text/plain");
	            // setPackage limits delivery to the package, not to one activity, so a package
	            // with several share activities can still ask which one to use.
	            intent.setPackage(ad._packageName);
	            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	    intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
	    	    // The test is true when the whole app label occurs inside one of the two fixed
	    	    // words, for example a label equal to either; such targets get only the store
	    	    // link, without the app name.
	    	    if(("Facebook".contains(ad._appName))||("facebook".contains(ad._appName))){
	    	    	//Facebookは直リンクのみ
	    	    	intent.putExtra(Intent.EXTRA_TEXT, "http://market.android.com/details?id="+activity.getPackageName());
	    	    }
	    	    else{
	    	    	intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)+" http://market.android.com/details?id="+activity.getPackageName());
	    	    }
	    	    activity.startActivity(intent);
	    	    dialog.dismiss();				
			}
		});	 
	}

    
    /**
     * Same flow as openDialog, but apps not matched by the label test receive msg as the text.
     */
    public static void openDialog2(final Activity activity,final String msg){
    	final List<AppData> appData=new ArrayList<AppData>();
		PackageManager pm=activity.getPackageManager();
		Intent intent=new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		List<ResolveInfo> list=pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		Collections.sort(list,new ResolveInfo.DisplayNameComparator(pm));
		for(int i=0;i<list.size();i++){
			AppData ad=new AppData();
			ResolveInfo ri=list.get(i);
			ad._appName=ri.loadLabel(pm).toString();
			ad._icon=ri.loadIcon(pm);
			ad._packageName=ri.activityInfo.packageName;
			appData.add(ad);
		}
		
		LayoutInflater inflater = activity.getLayoutInflater();
		final View view = inflater.inflate(R.layout.dialog_list, null, false);		
		ListView listview = (ListView)view.findViewById(android.R.id.list);
		listview.getDivider().setAlpha(80);
		listview.setAdapter(new AppAdapter(activity, appData));
        
		String selectApplication="Complete action using";
		if(Util.isJapan()){
			selectApplication="アプリケーションを選択";
		}
        AlertDialog.Builder builder=new AlertDialog.Builder(activity);
        builder.setTitle(selectApplication);
        builder.setIcon(R.drawable.icon);
        builder.setView(view);
        final AlertDialog dialog=builder.create();        
		dialog.show();
	
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AppData ad=appData.get(position);
	            Intent intent=new Intent(Intent.ACTION_SEND);
	            intent.setType("text/plain");
	            intent.setPackage(ad._packageName);
	            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	    intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
	    	    if(("Facebook".contains(ad._appName))||("facebook".contains(ad._appName))){
	    	    	//Facebookは直リンクのみ
	    	    	intent.putExtra(Intent.EXTRA_TEXT, "http://market.android.com/details?id="+activity.getPackageName());
	    	    }
	    	    else{
	    	    	intent.putExtra(Intent.EXTRA_TEXT, msg);
	    	    }
	    	    activity.startActivity(intent);
	    	    dialog.dismiss();				
			}
		});	 
		
	}
	

	
}
