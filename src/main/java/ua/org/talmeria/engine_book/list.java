/*
 * Shows the book titles listed in the packaged XML resource "list" and opens the chosen book in
 * the reader activity. onCreate reads the resource twice through prepareXpp:
 * ElementCalcListParserXML counts the entries, then ListParserXML fills a List holder whose fixed
 * arrays were sized by that count. A tap passes its position and page 0 to onGo, which turns the
 * entry's file name into an xml resource id and starts reader for a result. When reader returns a
 * book and page, onActivityResult calls onGo again to reopen that book there. An ad banner is
 * added to the layout, and an analytics session spans onStart to onStop.
 */
package ua.org.talmeria.engine_book;

import android.app.Activity;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ua.org.talmeria.dom_vino_full.R;

public class list extends Activity{ 
	
	/**
	 * Filled once in onCreate; onGo reads it on every tap and on every return from reader.
	 */
	List list;
	/**
	 * Holds the id from the last onGo; 0 means getIdentifier found no matching resource.
	 */
	int book_resID = 0; 

	public class List {

		public  class	ListData {
			String[] 	title;
			String[] 	file;
			/**
			 * Each slot starts as an empty string, so an entry with no title or file text shows ""
			 * rather than null.
			 */
			public ListData (int i){
				title =  new String[i];
				file =   new String[i];
				for (int ii = 0; ii < i; ii++)
				{
					title[ii] = new String();
					file[ii] = new String();
				}
			}
		}
		
		ListData data;
		int book = 0;
		int page = 0;
		public List (int i){
			data = new ListData(i);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
	
	      // The count must come first because ListData arrays cannot grow; ListParserXML writes
	      // one slot per id tag.
	      int i = ElementCalcListParserXML(); 
	      list = ListParserXML(i);
	      ListView lvMain = (ListView) findViewById(R.id.lvMain);
	      ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, 
	        android.R.layout.simple_list_item_1, list.data.title);
	    lvMain.setAdapter(adapter);

	    
	    lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	      @Override
	      public void onItemClick(AdapterView<?> parent, View view,
	          int position, long id) {
	    	 // A tap always opens the book at page 0.
	    	 onGo(position,0,list); 
	      }
	    });
		    
				
	            RelativeLayout RLAD = (RelativeLayout) findViewById(R.id.RlAdViev_list);
	    		// The banner's ad unit id comes from the string resource pid.
	    		AdView adView = new AdView(this, AdSize.BANNER, getString(R.string.pid));
				RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				RLAD.addView(adView, localLayoutParams);

				AdRequest adRequest = new AdRequest();
				adView.loadAd(adRequest);
	  }
	    
    
  	public void onGo(int position, int page,  List list)
  	{
  		// Drops the last four characters of the file name, so "book1.xml" becomes "book1", the
  		// name getIdentifier looks up as an xml resource.
  		String file_xml = list.data.file[position].substring(0,list.data.file[position].length()-4);
  		book_resID = getResources().getIdentifier(file_xml, "xml" , getPackageName());
       	  if (book_resID == 0)
       	  {
       		  Toast.makeText(getApplicationContext(), 
    			          "Error! "+ list.data.file[position] +" not found.", Toast.LENGTH_LONG).show();
       	  }
       	  else 
      	  {
       		
       		 // Passes reader the book index, start page, resource id, title and file name, with
       		 // request code 1.
       		 Intent intent = new Intent(list.this, reader.class);
             intent.putExtra("book", position);
             intent.putExtra("page", page);
             intent.putExtra("book_resID", book_resID);
             intent.putExtra("title", list.data.title[position]);
             intent.putExtra("file", list.data.file[position]);
             
             startActivityForResult(intent, 1);
       
       		}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Null data means reader set no result, so no book is reopened.
      if (data == null) {
    	  System.gc();
      	return;}
      
      // Missing extras default to book 0 and page 0.
      int page = data.getIntExtra("page", 0);
      int position = data.getIntExtra("book", 0);
  	
      System.gc();
      
      // Reopens reader at the returned book and page instead of staying on the list.
      onGo(position, page, list);
      
  		return;}  
    
    

    /**
     * Each call gives a new parser at the start of the document, so each pass gets its own parser.
     */
    XmlPullParser prepareXpp() {
      return getResources().getXml(R.xml.list);
    }

    public  List ListParserXML(int i){
      List list = new List(i);
      // Starts at -1 so the first id tag moves it to 0, the first entry's index.
      int  icount = -1;
      boolean flag_title  = false;
      boolean flag_file = false;
     
      try {
        XmlPullParser xpp = prepareXpp();

        while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
          switch (xpp.getEventType()) {
          case XmlPullParser.START_DOCUMENT:
            Log.d("myLogs", "START_DOCUMENT");
            break;
          case XmlPullParser.START_TAG:
           Log.d("myLogs", "START_TAG: name = " + xpp.getName() + ", depth = "
                + xpp.getDepth() + ", attrCount = " + xpp.getAttributeCount());
            String tmp = "";
            for (int T = 0; T < xpp.getAttributeCount(); T++) {
              tmp = tmp + xpp.getAttributeName(T) + " = "
                  + xpp.getAttributeValue(T) + ", ";
            }
            if (!TextUtils.isEmpty(tmp))
              Log.d("myLogs", "Attributes: " + tmp);
           // An id tag starts a new entry; title and file tags set a flag so the next TEXT event
           // is stored at that index. For example, id, title "A", file "a.xml" gives title[0]="A"
           // and file[0]="a.xml".
           if (xpp.getName().equals("id")){icount ++;}
           if (xpp.getName().equals("title")) {flag_title = true;}
           if (xpp.getName().equals("file")) {flag_file = true;}    
            break;
          case XmlPullParser.END_TAG:
           Log.d("myLogs", "END_TAG: name = " + xpp.getName());
            break;
          case XmlPullParser.TEXT:
           Log.d("myLogs", "text = " + xpp.getText());
            // The flag is cleared after one text event, so only the first text after the tag is
            // kept.
            if (flag_file == true){ list.data.file[icount] = xpp.getText();    
                                               flag_file  = false;};
            if (flag_title == true) { list.data.title[icount] = xpp.getText(); 
                                                 // After the whole parse, page holds the index of the
                                                 // last entry that had a title.
                                                 list.page = icount;
                                                 flag_title = false; };
            break;

          default:
            break;
          }
          xpp.next();
        }
        Log.d("myLogs", "END_DOCUMENT");
        ((XmlResourceParser) xpp).close();
     
      } catch (XmlPullParserException e) {
        // If parsing fails, the list comes back as far as it was filled, and the rest stays empty
        // strings.
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
      return list;
    }

    /**
     * Counts only id start tags; onCreate uses this count to size the arrays.
     */
    public int ElementCalcListParserXML(){
      int  icount = 0;
      try {
        XmlPullParser xpp = prepareXpp();
        while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
          switch (xpp.getEventType()) {
           case XmlPullParser.START_TAG:
           if (xpp.getName().equals("id")){icount ++;}
            
            break;
            
            default:
            break;
          }
          xpp.next();
        }
        ((XmlResourceParser) xpp).close();
        
      } catch (XmlPullParserException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
      return  icount  ;
    }
    
    
	   @Override
	    protected void onStart() {
	        super.onStart();
	        // The analytics session lasts while the activity is started.
	        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	    }
	    
	    @Override
	    protected void onStop() {
	        super.onStop();
	        FlurryAgent.onEndSession(this);
	    }
	 

}
