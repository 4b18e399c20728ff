/*
 * Reads the app's bundled client manifest XML resource once, in the constructor, and turns it into
 * configuration objects: client branding, ad, reporting and push settings, and an ordered map of
 * sections with their feeds. A single pull-parser loop matches each start tag's name, ignoring
 * case, and hands the tag to a static helper that copies known attributes into a new object. Feed
 * and webView tags are attached to the section whose start tag was seen most recently and has not
 * yet been closed. The getters only hand out these results; nothing is parsed again later.
 */
package com.galdato.channel;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.galdato.channel.WSET.R;
import com.galdato.channel.ads.AdConfig;
import com.galdato.channel.parse.ParseManager;

import java.io.IOException;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParserException;

public final class ClientManifest {
	    
    /**
     * Sections are keyed by title in document order; a repeated title replaces the earlier value
     * but keeps the earlier position, as LinkedHashMap does.
     */
    private LinkedHashMap<String, Section> sections = new LinkedHashMap<String, Section>();
	private String dump = "";
	/**
	 * Kept so that later sections can inherit its photo placement; stays null when the manifest
	 * has no client tag.
	 */
	private Client client;
	private AdConfig adBehavior;
	private ParseManager pushBehavior;
	private ConfigEntry reportingBehavior;
	
	/**
	 * Parser IOException or XmlPullParserException propagates out, so no manifest exists for a
	 * malformed resource; a non-numeric partner-id or items-per-feed likewise throws
	 * NumberFormatException.
	 */
	public ClientManifest(Context context) throws IOException, XmlPullParserException {		
		XmlResourceParser xml = context.getResources().getXml(R.xml.client_manifest);
		
		xml.next();
		int eventType = xml.getEventType();
		StringBuffer sb = new StringBuffer();
		// An empty name means no section is open; it is set at a section start tag and cleared at
		// its end tag.
		String currentSectionName = "";
		while(eventType != XmlResourceParser.END_DOCUMENT){

			if(eventType == XmlResourceParser.START_DOCUMENT){
				sb.append("--- Start XML ---");
			}
			else if(eventType == XmlResourceParser.START_TAG){
				
				sb.append(xml.getName());
				
				if (xml.getName().equalsIgnoreCase("client")) {
					client = parseClient(xml);
				}
				
				if (xml.getName().equalsIgnoreCase("adBehavior")) {
					adBehavior = parseAdBehavior(xml);
				}
				
				if (xml.getName().equalsIgnoreCase("reportingBehavior")) {
					reportingBehavior = parseReportingBehavior(xml);
				}
				
				if (xml.getName().equalsIgnoreCase("pushBehavior")) {
					pushBehavior = parsePushBehavior(xml);
				}
				
				if (xml.getName().equalsIgnoreCase("section")) {
					// The inherit step below reads whatever client has been parsed so far, so a
					// client tag placed after a section leaves that section with "none".
					Section section = parseSection(xml);
					// A section without its own photo placement takes the client's.
					if (section.getSide() == null) section.setItemPhotoPlacement(client != null ? client.getItemPhotoPlacement() : "none");
					
					// The title serves both as the map key and as the name under which following
					// feed and webView tags are filed.
					currentSectionName = section.getTitle();
					sections.put(currentSectionName, section);
					
					sb.append("added section" + sections.get("currentSectionName"));
				}
				
				if (xml.getName().equalsIgnoreCase("feed")) {
					Feed f = parseFeed(xml);
					// Feed and webView tags share the same attribute parsing; only the type set
					// afterwards, "rss" or "html", tells them apart.
					f.setType("rss");

					this.sections.get(currentSectionName).addFeed(f);
				}

				if (xml.getName().equalsIgnoreCase("webView")) {
					Feed f = parseFeed(xml);
					f.setType("html");
					
					this.sections.get(currentSectionName).addFeed(f);
				}
				
			}
			else if(eventType == XmlResourceParser.END_TAG){
				if (xml.getName().equalsIgnoreCase("client")) {
				}
				// Clearing the name means a later feed can only belong to a section opened after
				// this point.
				if (xml.getName().equalsIgnoreCase("section")) {
					currentSectionName = "";
				}
				if (xml.getName().equalsIgnoreCase("feed")) {
				}
			}

			eventType = xml.next();
		}
		xml.close();
		sb.append("\n--- End XML ---");
		
		// Keeps the string form of the finished section map.
		this.dump =  this.sections.toString();
	}

//======================== XML Parser helpers =============================	
    private static Client parseClient(XmlResourceParser xrp){
	    // Each helper walks attribute indexes 0 to count-1 and ignores names it does not know;
	    // here namespace-prefixed names such as xmlns:xsi are matched as whole strings.
	    int count = xrp.getAttributeCount();
	    Client c = new Client();
    	if (count >= 0){
    		for(int i=0;i< count;i++){
    			String name = xrp.getAttributeName(i);
    			String value = xrp.getAttributeValue(i);  
                                
    			if (name.equalsIgnoreCase("brand-header-image-url")) {
            		c.setBrandHeaderImageUrl(value);
            	}

    			if (name.equalsIgnoreCase("default-item-photo-url")) {
            		c.setDefaultItemPhotoUrl(value);
            	}
    			
    			if (name.equalsIgnoreCase("item-photo-placement")) {
            		c.setItemPhotoPlacement(value);
            	}
    			
    			if (name.equalsIgnoreCase("partner-id")) {
            		// The value is parsed as a decimal integer; for example "abc" throws
            		// NumberFormatException out of the constructor.
            		c.setPartnerId(new Integer(value));
            	}
    			
    			if (name.equalsIgnoreCase("partner-name")) {
            		c.setPartnerName(value);
            	}
    			
    			if (name.equalsIgnoreCase("xsi:SchemaLocation")) {
            		c.setSchemaLocation(value);
            	}
    			
    			if (name.equalsIgnoreCase("xmlns")) {
            		c.setXmlns(value);
            	}
    			
    			if (name.equalsIgnoreCase("xmlns:xsi")) {
            		c.setXmlnsXsi(value);
            	}
    			
    			if (name.equalsIgnoreCase("xmlns:xs")) {
            		c.setXmlnsXs(value);
            	}
    			
    			if (name.equalsIgnoreCase("xmlns:ns")) {
            		c.setXmlnsNs(value);
            	}
    			
    			if (name.equalsIgnoreCase("xmlns:hfp")) {
            		c.setXmlnsHfp(value);
            	}
    		}
    	}    	
    	return c;
    }
    
    /**
     * Attribute names map to differently named setters: network-key to ad unit id, show-ads to
     * enabled text, url to prefix, random-number-parameter to suffix.
     */
    private static AdConfig parseAdBehavior(XmlResourceParser xrp){
	    int count = xrp.getAttributeCount();
	    AdConfig b = new AdConfig();
    	if (count >= 0){
    		for(int i=0;i< count;i++){
    			String name = xrp.getAttributeName(i);
    			String value = xrp.getAttributeValue(i);  
    			
    			if (name.equalsIgnoreCase("network-key")) {
            		b.setAdUnitId(value);
            	}

    			if (name.equalsIgnoreCase("adwhirl-key")) {
            		b.setAdWhirlKey(value);
            	}
    			
    			if (name.equalsIgnoreCase("ads-placement")) {
            		b.setPosition(value);
            	}
    			
    			if (name.equalsIgnoreCase("show-ads")) {
            		b.setEnabledText(value);
            	}
    			
    			if (name.equalsIgnoreCase("url")) {
            		b.setPrefix(value);
            	}
    			
    			if (name.equalsIgnoreCase("random-number-parameter")) {
            		b.setSuffix(value);
            	}

    		}
    	}    	
    	return b;
    }
 
    /**
     * Reads the attribute "enable", while the push helper reads "enabled"; id becomes the tracking
     * id, and all values stay raw strings.
     */
    private static ConfigEntry parseReportingBehavior(XmlResourceParser xrp){
	    int count = xrp.getAttributeCount();
	    ConfigEntry b = new ConfigEntry();
    	if (count >= 0){
    		for(int i=0;i< count;i++){
    			String name = xrp.getAttributeName(i);
    			String value = xrp.getAttributeValue(i);  
    			
    			if (name.equalsIgnoreCase("enable")) {
            		b.setEnabled(value);
            	}

    			if (name.equalsIgnoreCase("provider")) {
            		b.setProvider(value);
            	}

    			if (name.equalsIgnoreCase("id")) {
            		b.setTrackingId(value);
            	}
    			
    		}
    	}    	
    	return b;
    }
    
    /**
     * production-app-id becomes the app id and production-app-key the client key; values are
     * stored as the raw strings.
     */
    private static ParseManager parsePushBehavior(XmlResourceParser xrp){
	    int count = xrp.getAttributeCount();
	    ParseManager b = new ParseManager();
    	if (count >= 0){
    		for(int i=0;i< count;i++){
    			String name = xrp.getAttributeName(i);
    			String value = xrp.getAttributeValue(i);  
    			
    			if (name.equalsIgnoreCase("enabled")) {
            		b.setEnabled(value);
            	}

    			if (name.equalsIgnoreCase("provider")) {
            		b.setProvider(value);
            	}

    			if (name.equalsIgnoreCase("production-app-id")) {
            		b.setAppId(value);
            	}

    			if (name.equalsIgnoreCase("production-app-key")) {
            		b.setClientKey(value);
            	}
    			
    		}
    	}    	
    	return b;
    }
    
    /**
     * The else-if chain sends each attribute to exactly one place: a dedicated setter or the
     * generic map.
     */
    private static Feed parseFeed(XmlResourceParser xrp){
	    int count = xrp.getAttributeCount();
	    Feed feed = new Feed();
    	if (count >= 0){
	    	for(int i=0;i< count;i++){
	    		String name = xrp.getAttributeName(i);
	    		String value = xrp.getAttributeValue(i);  
    			
	    		if (name.equalsIgnoreCase("item-query-suffix")) {
	    			feed.setItemQuerySuffix(value);
	    		} else if (name.equalsIgnoreCase("url")){
	    			feed.setUrl(value);
	    		} else if (name.equalsIgnoreCase("view-layout")) {
    				feed.setViewLayout(value);
    			} else {
    				// any other attribute is kept as a generic feed attribute
    				if (feed.getAttributes() == null) {
    					// The map is created only on the first unrecognized attribute, so a feed
    					// with just url, item-query-suffix and view-layout keeps null attributes;
    					// url, title, color would give {title, color} in document order.
    					feed.setAttributes(new LinkedHashMap());
    				}
    				feed.getAttributes().put(name, value);
    			}    		

    		}
    	}
    	return feed;
    }

    private static Section parseSection(XmlResourceParser xrp){
	    int count = xrp.getAttributeCount();
	    Section section = new Section();
    	if (count >= 0){
	    	for(int i=0;i< count;i++){
    			String name = xrp.getAttributeName(i);
    			String value = xrp.getAttributeValue(i);
    			
    			if (name.equalsIgnoreCase("icon-url")) {
            		section.setIconUrl(value);
            	}

    			if (name.equalsIgnoreCase("icon-res")) {
            		section.setIconRes(value);
            	}
    			
    			if (name.equalsIgnoreCase("title")) {
            		section.setTitle(value);
            	}
    			
    			if (name.equalsIgnoreCase("item-photo-placement")) {
            		section.setItemPhotoPlacement(value);
            	}
    			
    			if (name.equalsIgnoreCase("items-per-feed")) {
            		// Same integer parsing as partner-id; a non-numeric value throws
            		// NumberFormatException.
            		section.setItemsPerFeed(new Integer(value));
            	}
    			
    			if (name.equalsIgnoreCase("view-layout")) {
            		section.setViewLayout(value);
            	}
    			
    			if (name.equalsIgnoreCase("suppress-ads")) {
            		section.setSuppressAds(value);
            	}
    			
    			if (name.equalsIgnoreCase("show-header")) {
            		section.setShowHeader(value);
            	}
	    	}
    	}
    	return section;
    }
//==================== XML helpers end ==================================
    
    public final AdConfig getAdBehavior(){
    	// Null when the manifest has no matching tag, as with the other behavior getters.
    	return this.adBehavior;    	
    }
    
    public final ParseManager getPushBehavior() {
    	return this.pushBehavior;
    }
    
    public final ConfigEntry getReportingBehavior() {
    	return this.reportingBehavior;
    }
    
    public final LinkedHashMap<String, Section> getSections(){    	
    	// Returns the map itself, so changes made by the caller are seen by this manifest.
    	return this.sections;
    }
}
