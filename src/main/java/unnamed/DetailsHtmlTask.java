/*
 * Turns a post's stored body into the HTML shown on its details screen, working off the main
 * thread. The background step normalises paragraph breaks, wraps bare YouTube links in iframes and
 * parses the result with Jsoup. It then rewrites links, images and video embeds, and lifts the
 * first image into a header with title, author and date. When galleries are enabled, it expands
 * gallery tags into thumbnail grids and hands their items to the fragment's web view. On the main
 * thread the resulting string is set on that web view.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.view.Display;
import android.view.WindowManager;

import com.obmevex.wiiudaily.api.GalleryObj;
import com.obmevex.wiiudaily.api.VimeoObject;
import com.obmevex.wiiudaily.ui.BaseActivity;
import com.obmevex.wiiudaily.ui.DetailsFragment;
import com.obmevex.wiiudaily.util.DateTimeUtils;
import com.obmevex.wiiudaily.util.PicassoHelper;
import com.obmevex.wiiudaily.util.TextUtils;
import com.obmevex.wiiudaily.util.UIUtils;
import com.obmevex.wiiudaily.widgets.AlphaTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.DataNode;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.parser.Tag;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

public final class DetailsHtmlTask extends AsyncTask {

	/**
	 * When true, gallery tags are expanded, sized from the display given to the constructor.
	 */
	private boolean showGalleries;
	private Display display;
	final DetailsFragment fragment;

	@Override
	protected final Object doInBackground(Object[] contextArg) {
		// The caller passes a Context as the first execute argument; it is used to read shared
		// preferences.
		Context context = (Context) contextArg[0];
		String html = null;
		String content = DetailsFragment.getPost(fragment).contentBody;
		// A null body skips all processing, and the task returns null.
		if (content != null) {
			html = content
					.replaceAll("&nbsp;", " ")
					.replaceAll("&amp;", "&");
			// A body that does not start with a blank line gets an opening paragraph tag, because
			// the replacement below marks paragraphs only at blank lines; for example
			// "Hi\r\n\r\nBye" becomes "<p>Hi<p>Bye".
			if (!html.startsWith("\r\n\r\n")) {
				html = "<p>" + html;
			}
			html = html
					.replaceAll("(\\r\\n\\r\\n)", "<p>")
					.replaceAll("(\\n\\n)", "<p>");

			TextUtils.br2nl(html);

			// Wrap bare YouTube links in iframes so they are handled as videos below
			String regex = "https?:\\/\\/(?:[0-9A-Z-]+\\.)?(?:youtu\\.be\\/|youtube\\.com\\S*[^\\w\\-\\s])([\\w\\-]{11})(?=[^\\w\\-]|$)(?![?=&+%\\w]*(?:['\"][^<>]*>|<\\/a>))[?=&+%\\w]*";
			// The match is case-insensitive and group 1 captures the 11-character id. The negative
			// lookahead skips links followed by a quoted attribute or a closing anchor, that is
			// links already inside markup.
			Pattern compiledPattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
			Matcher matcher = compiledPattern.matcher(html);

			// The matcher scans the text as it was before the loop, so each found link is replaced
			// throughout html at once.
			while (matcher.find()) {  

				// A link seen before was already wrapped at each place it stands.
				if (!html.contains("<iframe src=\"" + matcher.group() + "\">")) {
					html = html.replace(matcher.group(), "<iframe src=\"" + matcher.group()
							+ "\"></iframe>");
				}
			}

			// Shortcode markers become HTML before parsing: caption tags are dropped, and an embed
			// pair becomes an embed element whose src is the enclosed text, so the video selector
			// below can match it.
			Document doc = Jsoup.parseBodyFragment(html.replaceAll("\\[caption\\]", "").replaceAll("\\[/caption\\]", "").replaceAll("\\[embed\\]", "<embed src='").replaceAll("\\[/embed\\]", "'></embed>"));

			doc.normalise();
			doc.body().attr("ontouchstart", "");
			// The whole style attribute is removed from spans that set a font size and from any
			// element that sets a colour.
			doc.select("span[style*=font-size]").removeAttr("style");
			doc.select("[style*=color]").removeAttr("style");

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			// Either code may be absent; a null code leaves those links unchanged.
			String amazonID = prefs.getString("obmevex_amazon_code", null);
			String ebayID = prefs.getString("obmevex_ebay_code", null);

			int linkNumber = 0;

			// Rewrite store links to the market app and add affiliate codes to shop links
			for (Element link : doc.select("a[href]")) {
				// Text after the first colon of the element's HTML, used only for the substring
				// checks below.
				String urlFixed = link.toString().substring(link.toString().indexOf(":") + 1);
				if ((urlFixed.contains("//play.google.com/store/apps/details?"))) {
					link.attr("href", "market://details"+ link.attr("href").substring(link.absUrl("href").indexOf("?")));
				} else if (amazonID != null && urlFixed.contains("amazon.com")) {

					// A link that already contains the code is not wrapped again.
					if (! urlFixed.contains(amazonID)) {
						link.attr("href", "http://www.amazon.com/gp/redirect.html?ie=UTF8&tag="+amazonID+"&location="+link.attr("href"));
					}

				} else if (ebayID != null && urlFixed.contains("ebay.com")) {

					if (! urlFixed.contains(ebayID)) {
						link.attr("href", "http://rover.ebay.com/rover/1/711-53200-19255-0/1?ff3=4&campid="+ebayID+"&mpre="+link.attr("href"));
					}

				}

				// Each link gets a 1-based id in document order and a title taken from its text.
				linkNumber++;
				link.attr("id", String.valueOf(linkNumber));
				link.attr("title", link.text());
			}

			Elements images = doc.select("img");
			boolean darkTheme = prefs.getBoolean("dark_theme", false);

			String firstImage = null;
			int imageCount = 0;

			for (Element image : images) {
				String lgLink;
				// In both branches the src becomes the PicassoHelper key for a request on the
				// original source. A bare image is also wrapped in a link to itself, so every
				// image ends up with an anchor parent, which the wrapping below relies on.
				if (image.parent().nodeName().equals("a")) {
					Request req = new Request.Builder(Uri.parse(image.attr("src"))).build();
					lgLink = PicassoHelper.createKey(req);
					image.attr("src", lgLink);
				} else {
					Request req = new Request.Builder(Uri.parse(image.attr("src"))).build();
					lgLink = PicassoHelper.createKey(req);
					image.attr("src", lgLink);
					image.wrap("<a href='" + lgLink + "'></a>");
				}

				// The screen width, with a fixed height of 400, sizes the prefetched copy below.
				WindowManager wm = (WindowManager) DetailsFragment.getContext(fragment).getSystemService(Context.WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);

				// Prefetch a faded copy of the image for the header
				Picasso.with(DetailsFragment.getContext(fragment)).load(lgLink)
						.transform(new AlphaTransformation(darkTheme ? 0.35f : 0.15f))
						.stableKey("lg" + (darkTheme ? "_d_" : "_l_") + lgLink)
						.resize(size.x, 400)
						.centerInside().tag("list_item").fetch();
				// The anchor is placed in a centred div, so image.parent().parent() below is that
				// div.
				image.parent().wrap("<div class='center-image'></div>");
				// The first image is taken out of the body and used as the top image
				if (imageCount == 0) {
					// The whole centred block is kept as an HTML string before removal, so it can
					// be prepended later under the top-image class.
					firstImage = image.parent().parent().toString();
					image.parent().parent().remove();
				}
				++imageCount;
			}

			// Matches iframe, object and embed elements whose address points at YouTube or Vimeo,
			// including the iframes built from bare links above.
			Elements videos = doc.select("iframe[src~=(youtu\\.be|youtube\\.com|vimeo\\.com)], object[data~=(youtu\\.be|youtube\\.com|vimeo\\.com)], embed[src~=(youtu\\.be|youtube\\.com|vimeo\\.com)]");
			for (Element el : videos) {
				String attrSrc = el.attr("src");
				// Object elements carry the address in data rather than src.
				if (attrSrc == null || attrSrc.isEmpty())
					attrSrc = el.attr("data");

				if (attrSrc != null && !attrSrc.trim().equals("")) {

					if (attrSrc.toLowerCase().contains("vimeo.com")) {

						String vID = attrSrc.substring(attrSrc.lastIndexOf("/") + 1,
								(attrSrc.contains("?") ? attrSrc.indexOf("?") : attrSrc.length()));
						// A synchronous call is allowed here because doInBackground runs off the
						// main thread; the API base URL can be overridden in preferences.
						List<VimeoObject> vimeoObj = ((BaseActivity) DetailsFragment.getContext(fragment)).clientSynchronous.getVimeoImage(prefs.getString("vimeo_api_url", "http://vimeo.com/api/v2/video"), vID);

						// Only the first result's large thumbnail is used. On a null result the
						// element stays in place, and in either case continue skips the YouTube
						// handling.
						if (vimeoObj != null) {
							String imageLink = vimeoObj.get(0).getThumbnailLarge();
							String sub = "<div class='center-image video'><a class='no-text' href='http://vimeo.com/m/" + vID + "'><p>" + cleanText(DetailsFragment.getPost(fragment).postTitle) + "</p><img src='" + imageLink + "'/><span></span></a></div>";
							DataNode node = new DataNode(sub, "");
							el.replaceWith(node);
						}
						continue;
					}
					// Everything from the first ampersand on is cut, so only the leading parameter
					// remains.
					if (attrSrc.contains("&")) {
						attrSrc = attrSrc.substring(0, attrSrc.indexOf("&"));
					}

					String vID;

					if (attrSrc.contains("?")) {
						if (attrSrc.contains("watch?v=")) {
							vID = attrSrc.substring(attrSrc.indexOf("watch?v=") + 8)
									.replace("\"></iframe>", "");
						} else {
							vID = attrSrc.substring(attrSrc.lastIndexOf("/") + 1, attrSrc.indexOf("?"));
						}
					} else {
						vID = attrSrc.substring(attrSrc.lastIndexOf("/") + 1, attrSrc.length());
					}

					String sub = "<div class='center-image video'><a class='no-text' href='http://www.youtube.com/watch?&v="
							+ vID
							+ "'><p>"
							+ cleanText(DetailsFragment.getPost(fragment).postTitle)
							+ "</p><img src='http://img.youtube.com/vi/"
							+ vID
							+ "/hqdefault.jpg'/> <span></span></a></div>";
					// A DataNode is written out unescaped, so the thumbnail markup replaces the
					// embed as real HTML.
					DataNode node = new DataNode(sub, "");
					el.replaceWith(node);
				}
			}
			// Iframes not turned into video thumbnails are dropped.
			doc.select("iframe").remove();
			String title = cleanText(DetailsFragment.getPost(fragment).postTitle);
			Time docTime = new Time("UTC");
			// The stored date uses a space separator, and replacing it with T gives the RFC 3339
			// form that parse3339 reads.
			docTime.parse3339(DetailsFragment.getPost(fragment).publishedDate.replace(" ", "T"));

			String date = DateTimeUtils.getFormattedDate(
					docTime.normalize(false), 4);
			String author = cleanText(DetailsFragment.getPost(fragment).displayName);

			// With a first image, its block is renamed top-image and the title and byline follow
			// it; otherwise they go into a top-no-image block. Both are prepended, so they open
			// the body.
			if (firstImage != null) {
				String sub = firstImage.replace("center-image", "top-image");

				doc.body().prepend(sub + "<div class='title-block-absolute'>" + title
						+ "</div><div class='sub-title-absolute'>" + author + " - " + date + "</div>");
			} else {
				doc.body().prepend("<div class='top-no-image'><div class='title-block-absolute'>" + title
						+ "</div><div class='sub-title-absolute'>" + author + " - " + date + "<div></div>");
			}

			Elements centerImages = doc.select("div.center-image");
			int nextIndex = 0;

			// Add spacing after centered images that are followed by text
			for (Element imgDiv : centerImages) {
				List<Node> imgSiblings = imgDiv.siblingNodes();
				nextIndex = imgDiv.elementSiblingIndex() + 1;
				if (nextIndex < imgSiblings.size()) {
					if (imgSiblings.get(nextIndex) instanceof TextNode) {
						imgDiv.append("<br /><br />");
					}
				}
			}

			// These closing tags are reused when building the gallery markup and when stripping
			// line breaks that follow them in the final output.
			String wrapClose = "</div>";
			String horizontalBr = "<br />";
			String irow = "</a>";

			if (showGalleries) {
				Point size = UIUtils.getDisplaySize(display);
				// Thumbnails are a quarter of the screen width in dp, written as px in the inline
				// styles; for example a 360 dp wide screen gives 90 px thumbnails.
				int dp = (int) UIUtils.convertPixelsToDp(size.x, DetailsFragment.getContext(fragment));
				int thumbSize = dp / 4;
				int galleryIndex = 0;

				// Replace each gallery tag with a grid of thumbnails
				for (Element thumbRef : doc.select("gallery")) {
					StringBuilder gt = new StringBuilder();
					ArrayList<GalleryObj> objArray = new ArrayList<>();
					int imageIndex = 0;
					for (GalleryObj obj : DetailsFragment.getPost(fragment).image_gallery.get(galleryIndex)) {
						objArray.add(obj);
						// Each link encodes its gallery and position after the full image path,
						// for example "pic.jpg?galleryID=0?imgID=2".
						gt.append("<div>"
								+ ("<a href='" + obj.fullImagePath + "?galleryID=" + galleryIndex + "?imgID=" + imageIndex + "'>")
								+ ("<img class='thumbnail' style='width: " + thumbSize + "px; height: " + thumbSize + "px;' src='" + obj.thumbnail + "'>")
								+ irow);

						if (obj.caption != null)
							gt.append("<span class='caption' style='width: " + thumbSize + "px;'>" + cleanText(obj.caption) + "</span>");
						gt.append(wrapClose);
						++imageIndex;
					}

					// The web view receives one list per gallery, in the same order as the
					// galleryID values.
					fragment.mWebView.addToGalleryArray(objArray);
					gt.append("<span class='stretch'></span>");
					// The grid, ending in a stretch span, becomes a div with id thumbs inserted as
					// HTML at the start of the gallery element.
					thumbRef.prepend(new Element(Tag.valueOf("div"), "").attr("id", "thumbs").html(gt.toString()).toString());
					++galleryIndex;
				}
			}

			// A line break right after a closing div or anchor is removed from the body HTML, and
			// any remaining non-breaking-space entities become plain spaces.
			html = doc
					.body()
					.toString()
					.replaceAll(wrapClose + "\n" + horizontalBr, wrapClose + "\n")
					.replaceAll(irow + "\n" + horizontalBr, irow + "\n")
					.replaceAll("&nbsp;", " ");

			
		}
		return html;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Null when the post had no body.
		String html = (String) result;
		super.onPostExecute(html);
		// With no activity the result is dropped instead of being applied to the views.
		if (DetailsFragment.getBaseActivity(fragment) != null) {
			fragment.mWebView.setText(DetailsFragment.getBaseActivity(fragment).mDarkTheme, html, DetailsFragment.getBaseActivity(fragment).mBgPrimaryColor);
			fragment.setContentShown(DetailsFragment.getBaseActivity(fragment));
		}
	}

	private static String cleanText(String value) {
		// Restricts text to Jsoup's basic whitelist before it is placed in markup; null passes
		// through unchanged.
		return value == null ? null : Jsoup.clean(value, Whitelist.basic());
	}

	public DetailsHtmlTask(DetailsFragment detailsFragment, Display display, boolean showGalleries) {
		this.fragment = detailsFragment;
		this.display = display;
		this.showGalleries = showGalleries;
	}
}
