/*
 * Converts between Country objects and an XML form in both directions. parse pull-reads a UTF-8
 * stream: each Country start tag creates an object and appends it to the list, each known child
 * tag fills one field from its text, and the Country end tag clears the current object. serialize
 * writes the same element names under a countrylist root. parse never checks the root name, so
 * serialize output can be read back.
 */
package com.mobile.util;

import android.util.Xml;

import com.mobile.po.Country;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class PullCountryParser implements CountryPareser {

	@Override
	public List<Country> parse(InputStream is) throws Exception {
		List<Country> countrylist = new ArrayList<Country>();
		// Null outside a Country element, so a field tag that appears outside one throws
		// NullPointerException on its setter.
		Country country = null;
	
		XmlPullParser parser = Xml.newPullParser();	 
		parser.setInput(is,"UTF-8");
		int eventType = parser.getEventType();
        while(eventType!=XmlPullParser.END_DOCUMENT){					
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if(parser.getName().equals("Country")){
					country = new Country();						
					// Added as soon as its start tag is seen, so fields set later still show up,
					// and an empty Country element yields an object with default fields.
					countrylist.add(country);
				}else if(parser.getName().equals("Country_name")){
						// Moves onto the element's text; for an empty element the next event is
						// its end tag, where getText returns null and null is stored.
						eventType = parser.next();
						country.setCountry_name(parser.getText());						
				}else if(parser.getName().equals("Code")){
					eventType = parser.next();
					country.setCode(parser.getText());
				}else if(parser.getName().equals("Country_name_CN")){
					eventType = parser.next();
					country.setCountry_name_CN(parser.getText());
				}else if(parser.getName().equals("NumberCode")){
					eventType = parser.next();
					// Integer.parseInt rejects surrounding whitespace or empty text, e.g. " 86"
					// throws NumberFormatException and aborts the whole parse.
					country.setNumberCode(Integer.parseInt(parser.getText()));
				}else if(parser.getName().equals("DialingCode")){
					eventType = parser.next();					
					country.setDialingCode(parser.getText());
				}else if(parser.getName().equals("Alias_EN")){
					eventType = parser.next();
					country.setAlias_EN(parser.getText());
				}else if(parser.getName().equals("Alias_TW")){
					eventType = parser.next();
					country.setAlias_TW(parser.getText());
				}else if(parser.getName().equals("Alias_HK")){
					eventType = parser.next();
					country.setAlias_HK(parser.getText());
				}				
				break;
			case XmlPullParser.END_TAG:
				if(parser.getName().equals("Country")){
					country = null;
				}
				break;
			}
			// After a field read this moves past the TEXT event onto the field's end tag, which
			// the END_TAG case then ignores.
			eventType = parser.next();
			}
				// A document without Country elements returns an empty list, not null.
				return countrylist;		
	}

	@Override
	public String serialize(List<Country> countrylist) throws Exception {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
		serializer.startDocument("UTF-8",true);		
		serializer.startTag("", "countrylist");
		for(Country country : countrylist){
		serializer.startTag("", "Country");
		serializer.startTag("", "Country_name");
		// Appending "" turns a null name into the text "null", which parse reads back as that
		// four-letter string, not as null.
		serializer.text(country.getCountry_name()+"");
		serializer.endTag("", "Country_name");
		serializer.startTag("", "Code");
		serializer.text(country.getCode());
		serializer.endTag("", "Code");
		serializer.startTag("", "Country_name_CN");
		serializer.text(country.getCountry_name_CN()+"");
		serializer.endTag("", "Country_name_CN");
		serializer.startTag("", "NumberCode");
		// Written in decimal, e.g. 86 becomes "86", so parse's Integer.parseInt can read it back.
		serializer.text(country.getNumberCode()+"");
		serializer.endTag("", "NumberCode");
		serializer.startTag("", "DialingCode");
		serializer.text(country.getDialingCode()+"");
		serializer.endTag("", "DialingCode");
		serializer.startTag("", "Alias_EN");
		serializer.text(country.getAlias_EN());
		serializer.endTag("", "Alias_EN");
		serializer.startTag("", "Alias_TW");
		serializer.text(country.getAlias_TW());
		serializer.endTag("", "Alias_TW");	
		serializer.startTag("", "Alias_HK");
		serializer.text(country.getAlias_HK());
		serializer.endTag("", "Alias_HK");
		serializer.endTag("", "Country");		
		}
		serializer.endTag("", "countrylist");
		// endDocument also flushes buffered output into the writer
		serializer.endDocument();
		// Read only after endDocument, when the writer holds the complete document.
		return writer.toString();
		}

}
