/*
 * Places tappable animated overlays on a layout for the MusicTag entries registered in the static
 * block. showTags picks entries whose tagName equals the given name and matches each to server
 * items by app_image_id. It then adds an ImageView to main_view_layout, positions it on the next
 * global layout, and opens WebStoreViewActivity with a link on tap. Each MusicTag keeps its
 * current view, so a later call replaces the earlier overlay.
 */
package mobi.quarador.music.standard.util;

import android.graphics.drawable.AnimationDrawable;
import android.hardware.SensorEventListener;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import quarador.android.a083seankingston.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.standard.WebStoreViewActivity;
import mobi.quarador.music.standard.application.SysApplication;

import com.escapex.sdk.dev.EventTracker;

public final class TagOverlayManager {
	
	/**
	 * Filled only by the static block, through the private constructor, which adds its tag to this
	 * list. When packageSuffix does not match, the list stays empty and showTags adds nothing.
	 */
	private static ArrayList<MusicTag> tags = new ArrayList<MusicTag>();
	
	private TagOverlayManager(MusicTag tag){
		tags.add(tag);
	}

	/************************************************
	 *Setup Music Weared Tags 
	 ************************************************/
	static{
		if("a033karmin".equals(SysApplication.packageSuffix)){
			new TagOverlayManager(MusicTag.MUSIC_001);
			new TagOverlayManager(MusicTag.MUSIC_002);
			new TagOverlayManager(MusicTag.MUSIC_003);
			new TagOverlayManager(MusicTag.MUSIC_004);
			new TagOverlayManager(MusicTag.MUSIC_006);
			new TagOverlayManager(MusicTag.MUSIC_007);
			new TagOverlayManager(MusicTag.MUSIC_008);
		}
	}

	/******************************************
	 *TagView ON-OFF 
	 ******************************************/
	public static void showTags(View container, String name,List<Map<String, Object>> tag,int marginLeft,int marginTop){
		HashMap<String, ArrayList<MusicTag>> tagList = null;
		ArrayList<MusicTag> tagEntry = new ArrayList<MusicTag>();
		for(MusicTag t:tags){
			if(t.tagName.equals(name)){
				tagEntry.add(t);
			}
		}
		if(tagEntry.size()>0){
			tagList = new HashMap<String, ArrayList<MusicTag>>();
			tagList.put(name, tagEntry);
		}		
		final View view0 = container;
		int ne = tag.size();
		String imgId = "";
		
		// Nothing is added when no registered tag has this name or when the server list is empty.
		if(tagList!=null && ne>0){
			for(final MusicTag table: tagList.get(name)){
				for(int i=0; i<ne;i++){
					imgId = tag.get(i).get("app_image_id").toString();
					if(table.imageId.equals(imgId)){
						final ViewGroup view = (ViewGroup)view0;
						final Map<String, Object> item = tag.get(i);
						final ImageView imageView = new ImageView(view.getContext());
						final List<Map<String, String>> tag_list = (List<Map<String, String>>) item.get("tag_list");
						imageView.getLayoutParams();
						ViewTreeObserver vto = view.getViewTreeObserver(); 
						if (vto.isAlive()) { 
							vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
								@Override
								public void onGlobalLayout() { 
									// A listener whose view has since been replaced removes itself
									// without moving anything, so only the newest overlay is
									// positioned.
									if(table.view!=imageView){
										view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
										return;
									}
									// The offsets scale the margins. For example, marginLeft 200
									// with offsetX 0.54 gives a translation of 108 pixels.
									float left = (float)(marginLeft)*table.offsetX;
									float top = (float)(marginTop)*table.offsetY;
									imageView.setTranslationX(left);
									imageView.setTranslationY(top);
								} 
							}); 
						}
						RelativeLayout mainLayout = (RelativeLayout)view.findViewById(R.id.main_view_layout);
						// The previous overlay for this tag is removed first, so repeated calls
						// keep one view per tag in the layout.
						if(table.view!=null){
							mainLayout.removeView(table.view);
						}
						mainLayout.addView(imageView);
						table.view = imageView;
						
						imageView.setBackgroundResource(R.drawable.to_store_tag);			
						final AnimationDrawable anim   = (AnimationDrawable)imageView.getBackground();
						anim.start();  
						anim.setOneShot(true);
						imageView.setOnClickListener(new View.OnClickListener() { 
							public void onClick(View v) { 
							EventTracker.trackClick();
								Intent intent =new Intent(view.getContext(), WebStoreViewActivity.class);
								String url="" ;
								// The link of the first tag_list entry wins. An empty list or an
								// empty link falls back to the tag's built-in url.
								if(tag_list.size()>0){
									url = tag_list.get(0).get("link").toString();
								}
								if(!TextUtils.isEmpty(url)){
									intent.putExtra("url", url);
								}else{
									intent.putExtra("url", table.url);
								}
								view.getContext().startActivity(intent);
							} 
						}); 
					}
				}
				
			}
			currentTag = name;
			currentView = container;
		}
	}
	private static String currentTag = null;
	private static View currentView = null;
	public static void stop(){
	}
	
	public static void pause(){
	}
	
	public static void resume(){
	}
	
	final private static SensorEventListener shakeListener = new ShakeListener();

}
