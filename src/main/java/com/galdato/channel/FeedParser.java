/*
 * Downloads an RSS feed over HTTP and turns it into a list of FeedItem objects through Android's
 * SAX element listeners. parseItems registers a listener for each element path under
 * rss/channel/item: title, link, description, date, category, weather fields in their own
 * namespace, enclosures, and media thumbnails and content. All item-level listeners receive the
 * same FeedItem, and the item's end listener is handed the result list. The stream is then opened
 * and parsed, and the list is returned whether parsing completes or fails. parseFeed is the entry
 * point and records the task and section type first.
 */
package com.galdato.channel;

import android.sax.Element;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

public final class FeedParser extends HttpRequest {
    
	/**
	 * Set by parseFeed to the task that asked for this parse.
	 */
	protected FeedLoadTask callback = null;
	protected String sectionType = "";
	protected int hiresCount = 0;
	protected int loresCount = 0;
    
    public FeedParser(final String url) {
        super(url);
    }
	
    /**
     * Both media content paths, directly under the item and inside a media group, each get their
     * own VideoStartListener built here for the same item.
     */
    private StartElementListener createContentListener(final FeedItem item) {
        return new VideoStartListener(this, item);
    }

    private ArrayList parseItems() {
        InputStream inputStream = null;
        // One FeedItem is created per parse and passed to every item listener below, so each of
        // them writes into this same object.
        FeedItem item = new FeedItem();
        ArrayList channelItems = new ArrayList();
        
        // rss
        RootElement root = new RootElement("rss");
        // /channel/
        Element channel = root.getChild("channel");
        // /channel/item/
        Element element = channel.getChild("item");

        // /channel/category/
        Element chancategory = channel.getChild("category");
        
        // The channel-level category listener is bound to the parser only, not to an item.
        chancategory.setEndTextElementListener(new CategoryTextListener (this));

        // /channel/item/
        element.setStartElementListener(new WeatherStartListener (this, item));
        // Of all the listeners, only this one is given channelItems, the list that parseItems
        // returns.
        element.setEndElementListener(new MessageCollectorEndListener(
                this, item, channelItems));

        // /channel/item/title/
        Element title = element.getChild("title");
        title.setEndTextElementListener(new TitleEndListener(this, item));

        // /channel/item/link/
        Element link = element.getChild("link");
        // Start and end are handled separately: the start listener reads the target attribute, and
        // the end listener reads the link text.
        link.setStartElementListener(new LinkStartListener(this, item));
        link.setEndTextElementListener(new LinkEndListener(this, item));

        // /channel/item/description/
        Element description = element.getChild("description");
        description.setEndTextElementListener(new DescriptionEndListener(this,
                item));

        // /channel/item/pubDate/
        Element pubDate = element.getChild("pubDate");
        pubDate.setEndTextElementListener(new DateEndListener(this, item));

        // /channel/item/category/
        Element category = element.getChild("category");
        category.setEndTextElementListener(new CategoryEndListener(this, item));  
        
        // /channel/item/ weather fields
        element.getChild("http://www.worldnow.com","stncode").setEndTextElementListener(new StationCodeListener (this, item));
        
        // These weather elements live in a separate namespace, so each is looked up by namespace
        // and local name. Each has its own text listener on the shared item.
        element.getChild("http://www.worldnow.com","stnname").setEndTextElementListener(new StationNameTextListener (this, item));
        
        element.getChild("http://www.worldnow.com","cityname").setEndTextElementListener(new CityNameTextListener (this, item));
        
        element.getChild("http://www.worldnow.com","customcityname").setEndTextElementListener(new CustomCityNameTextListener (this, item));
        
        element.getChild("http://www.worldnow.com","state").setEndTextElementListener(new StateTextListener (this, item));
        
        element.getChild("http://www.worldnow.com","description").setEndTextElementListener(new ConditionsTextListener (this, item));
        
        element.getChild("http://www.worldnow.com","tempfahrenheit").setEndTextElementListener(new TempFahrenheitTextListener (this, item));
        
        element.getChild("http://www.worldnow.com","tempcelsius").setEndTextElementListener(new TempCelsiusTextListener (this, item));
        
        element.getChild("http://www.worldnow.com","realtempfahrenheit").setEndTextElementListener(new RealTempFahrenheitTextListener (this, item));
        
        element.getChild("http://www.worldnow.com","realtempcelsius").setEndTextElementListener(new RealTempCelsiusTextListener (this, item));
        
        element.getChild("http://www.worldnow.com","relativehumidity").setEndTextElementListener(new HumidityTextListener (this, item));
        
        element.getChild("http://www.worldnow.com","winddirection").setEndTextElementListener(new WindDirectionTextListener (this, item));
        
        element.getChild("http://www.worldnow.com","windspeed").setEndTextElementListener(new WindSpeedTextListener (this, item));
        
        element.getChild("http://www.worldnow.com","barometricpressure").setEndTextElementListener(new PressureTextListener (this, item));
        
        element.getChild("http://www.worldnow.com","visibility").setEndTextElementListener(new VisibilityTextListener (this, item));
        
        element.getChild("http://www.worldnow.com","sunrise").setEndTextElementListener(new SunriseTextListener (this, item));
        
        element.getChild("http://www.worldnow.com","sunset").setEndTextElementListener(new SunsetTextListener (this, item));
        
        element.getChild("http://www.worldnow.com","lastediteddate").setEndTextElementListener(new LastEditedDateTextListener (this, item));
        
        element.getChild("http://www.worldnow.com","lasteditedtime").setEndTextElementListener(new LastEditedTimeTextListener (this, item));
        
        element.getChild("http://www.worldnow.com","day").setEndTextElementListener(new DayTextListener (this, item));
        
        element.getChild("http://www.worldnow.com","high").setEndTextElementListener(new HighTextListener (this, item));
        
        element.getChild("http://www.worldnow.com","low").setEndTextElementListener(new LowTextListener (this, item));
        
        // The forecast listener also sets the item's type to weather.
        element.getChild("http://www.worldnow.com","forecast").setEndTextElementListener(new WeatherTextListener (this, item));
        
        /* enclosure */
        Element enclosure = element.getChild("enclosure");
        // Enclosures are read from attributes alone, so a start listener is enough.
        enclosure.setStartElementListener(new EnclosureStartListener(this, item));
        
        /* mrss:thumbnail */
        element.getChild("http://search.yahoo.com/mrss/","thumbnail").setStartElementListener(new ThumbnailStartListener(this, item));
        
        /* mrss:content */
        element.getChild("http://search.yahoo.com/mrss/","content").setStartElementListener(createContentListener(item));
    
        /* mrss:group/mrss:content */ 
        element.getChild("http://search.yahoo.com/mrss/","group")  
               .getChild("http://search.yahoo.com/mrss/","content")
               .setStartElementListener(createContentListener(item));

        HttpURLConnection connection = null;

        try {
        	        	
            connection = openConnection();
            // Reading the response code sends the request, but the code itself is not checked. An
            // error status surfaces from getInputStream as an exception caught below.
            connection.getResponseCode();

    		inputStream = connection.getInputStream();
            
            // Parsing is fixed to UTF-8 whatever the response declares; all registered listeners
            // fire during this call.
            Xml.parse(inputStream, Xml.Encoding.UTF_8, root.getContentHandler());           		
            
        } catch (CountedException e) {
            // On any failure the same list is returned as it stands at that point, possibly empty.
            return channelItems;
        } catch (Exception e) {
            return channelItems;
        } finally {
            // This cleanup runs on success and on the early returns alike; a failed close is
            // ignored.
            if (inputStream != null) {
                try {
                	inputStream.close();
                } catch (IOException e) {
                	
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        return channelItems;
    }

    /**
     * The section type is trimmed and stored in sectionType, while the request itself goes to the URL
     * given to the constructor.
     */
    public final ArrayList parseFeed(FeedLoadTask task, String sectionType) {
    	// The section type must not be null, since trim is called on it; both values are stored
    	// before parsing starts.
    	callback = task;
        this.sectionType = sectionType.trim();
    	return parseItems();
	}
	
}
