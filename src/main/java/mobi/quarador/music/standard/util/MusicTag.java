/*
 * Enumerates image tags. Each one ties an image id and a tag name to a pair of relative offsets
 * and a fallback link. TagOverlayManager selects entries by tagName and imageId, positions an
 * overlay by multiplying margins by the offsets, and opens the link when the server supplies none.
 */
package mobi.quarador.music.standard.util;

import android.widget.ImageView;

public enum MusicTag {
	MUSIC_001("1","music_001", 0.54f, 0.42f,"https://www.johnvarvatos.com/outerwear/#view-all/jv-collection-clothing-jackets-outerwear/jv-star-collection-clothing-jackets-outerwear"),
	MUSIC_002("2","music_002", 0.48f, 0.45f,"http://www.freepeople.com/shop/victorian-posey-shirt/?c=tops"),
	MUSIC_003("3","music_003", 0.3f, 0.65f,"http://www.lyst.com/shop/jeans/?product_overlay=rag-bone-skinny-jean-classic-dark-indigo&reason=feed-product"),
	MUSIC_004("4","music_004", 0.14f, 0.65f,"http://www.amazon.com/TLZC-Womens-Peterpan-Patchwork-Chiffon/dp/B00L553B5U/ref=sr_1_174?s=apparel&ie=UTF8&qid=1447460131&sr=1-174&nodeID=7141123011&keywords=color+Collar+Shirt"),
	MUSIC_005("5","music_005", 0.25f, 0.3f,"http://www.amazon.com/60g-Adult-Feather-Boa-Green/dp/B004SVOQUW/ref=sr_1_1?s=apparel&ie=UTF8&qid=1403497685&sr=1-1&keywords=green+Feather"),
	MUSIC_006("6","music_006", 0.37f, 0.4f,"https://www.unifclothing.com/collections/mens/products/acab-bomber"),
	MUSIC_007("7","music_007", 0.65f, 0.4f,"http://www.coach.com/coach-mens-leather-jackets-leather-racer/85899.html?cgid=men-clothing&dwvar_size=L&dwvar_color=BLK"),
	MUSIC_008("8","music_008", 0.65f, 0.62f,"http://www.freepeople.com/shop/daisy-top/?PRODUCTOPTIONIDS=3EAEB383-8755-414F-9834-D356F32B8065&c=tops"),
	MUSIC_009("9","music_009", 0.25f, 0.3f,"http://www.urbanoutfitters.com/urban/catalog/productdetail.jsp?id=36491595&category=W_SHOES_BOOTS"),
	MUSIC_0010("10","music_0010", 0.25f, 0.3f,"http://www.amazon.com/60g-Adult-Feather-Boa-Green/dp/B004SVOQUW/ref=sr_1_1?s=apparel&ie=UTF8&qid=1403497685&sr=1-1&keywords=green+Feather");
	
	String tagName;
	String url;
	String imageId;
	float offsetX;
	float offsetY;
	/**
	 * Mutable and shared, because each enum constant exists only once. It holds the overlay last
	 * attached for this tag, which TagOverlayManager removes before adding a new one.
	 */
	ImageView view=null;

	/**
	 * The first argument is stored as imageId and compared with the server's app_image_id string,
	 * so the two must match exactly.
	 */
	MusicTag(String id,String tag, float offsetX, float offsetY, String url){
		this.imageId=id;
		this.tagName = tag;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.url = url;
	}
	
}
