/*
 * Shows one page of a book stored as an XML resource, then hands navigation back to the caller
 * through the activity result. onCreate reads the intent extras and the saved font delta and
 * builds a BookReader. Its constructor counts pages with counter_parser, and its PageData counts
 * the current page's elements and fills them through PageDataParserXML. The title, text and image
 * elements are then added as views in document order. Next, previous and any return from settings
 * end the activity with a result that carries the book number and the page to show. A launch
 * counter in shared preferences, compared with a snapshot value, decides whether the rating dialog
 * appears.
 */
package ua.org.talmeria.engine_book;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ua.org.talmeria.dom_vino_full.R;

public class reader extends Activity implements AdListener {


/* настройка шрифта хранится здесь */
public static final String APP_PREFERENCES 		   = "mysettings";
/**
 * Holds an integer delta that is added to the base reader text size in sp; settings writes it
 * under the same file and key.
 */
public static final String APP_READER_FONT_SIZE    = "READER_FONT_SIZE";

/* рейтинг хранится здесь */
public static final String APP_READER_SESSIONS_COUNT = "READER_SESSIONS_COUNT";	
/**
 * Snapshot of the launch counter, written by onDestroy when finish was not called and by
 * start_menu's onCreate; onCreate shows prompts only while the current count is below this
 * snapshot plus 5.
 */
public static final String APP_READER_SESSIONS_COUNT_ONDESTROY = "APP_READER_SESSIONS_COUNT_ONDESTROY";

/**
 * Opened in onCreate and used again in onDestroy, so onDestroy depends on onCreate having run.
 */
SharedPreferences mSettings;
/* параметры для чтения файла xml с книгой и показа ее */
int    book_number;										/* Номер книги */
/**
 * Zero-based page from the "page" extra; BookReader keeps its own copy in book.page, and
 * navigation uses that copy.
 */
int    page;											/* Текущая страница */
/**
 * The constructor of BookReader assigns this activity field again before any parsing, and both
 * parsers read the resource id from here.
 */
int    book_resID = 0;									/* ID ресурса */
String file_xml = "";									/* файл */
BookReader book;										/* Объект, хранящий все данные по книге */

/* для отображения */
public static final int READER_BOOK_ELEMENT_TIPE_TEXT = 1;
/**
 * Values stored in element_tipe; a slot left at 0 matches neither branch of onCreate's loop and
 * gets no view.
 */
public static final int READER_BOOK_ELEMENT_TIPE_IMAGE = 2;

/**
 * Assigned in startRateIt and used as the dialog's context.
 */
Context context; /* нужно для диалога оценки */

LinearLayout linLayout;	 /* перемнные для отрисовки тайтла и остального */
Typeface tf;

AlertDialog.Builder ad;

/**
 * Set by finish and onBackPressed; onDestroy saves the counter snapshot only while this is false,
 * for example when the system destroys the activity without finish.
 */
boolean finishFlag = false;
/**
 * Launch counter read from preferences, incremented once per onCreate and saved immediately.
 */
int sCount = 0; // текущий счетчик
/**
 * Last saved snapshot, read from APP_READER_SESSIONS_COUNT_ONDESTROY, 0 if absent.
 */
int sCountOnDestroy = 0; // старый счетчик

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reader);
        
        /** Назначение переменных */
        mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        
        
       /** счетчик вывода окна **/
        if (mSettings.contains(APP_READER_SESSIONS_COUNT)) {
        	sCount = mSettings.getInt(APP_READER_SESSIONS_COUNT, 0);
        }
       
        
        if (mSettings.contains(APP_READER_SESSIONS_COUNT_ONDESTROY)) {
        	sCountOnDestroy = mSettings.getInt(APP_READER_SESSIONS_COUNT_ONDESTROY, 0);
        }

        
        // Example: stored count 1 and snapshot 0 give 1 < 5, so the rating dialog opens; at count
        // 2 startBidAd runs instead. Once the count reaches snapshot+5 (5 here) nothing is shown
        // until the snapshot is rewritten. A first launch, with count 0, shows nothing.
        if(sCount > 0) {

        	/* показываем, только если со старого счетчика прошло меньше 5 запусков */
        	if(sCount < sCountOnDestroy+5) {
        		
        		/* первый раз показываем предложение оценить */
        		if(sCount == 1)
        			startRateIt();
        		/* для остальных раз показываем баннер */
        		else
        			startBidAd();
        	}
        }
        
        System.out.println(sCount);
        // The increment and commit happen before the book is parsed, so every opening counts even
        // if the page later fails to build.
        sCount++; /* всегда + 1 */
        
        SharedPreferences.Editor editor = mSettings.edit();
		editor.putInt(APP_READER_SESSIONS_COUNT, sCount);
        editor.commit();

        // With no saved delta the size stays 0 and text keeps the base dimension.
        int size = 0;
        if (mSettings.contains(APP_READER_FONT_SIZE)) {
        	size = mSettings.getInt(APP_READER_FONT_SIZE, 0);
        }
        /*  Получаем нормера книги и страницы из параметров intent */
        book_number = getIntent().getExtras().getInt("book");
        // The page and resource id default to 0 when missing; the intent must carry extras, since
        // getExtras() is dereferenced directly each time.
        page = getIntent().getExtras().getInt("page", 0);
        file_xml = getIntent().getExtras().getString("file");
        book_resID = getIntent().getExtras().getInt("book_resID", 0);
        
        // Building BookReader walks the XML resource three times on the UI thread: once to count
        // pages, once to count this page's elements, and once to read them. The toast then shows
        // page+1 against all_pages; page 0 of a 12-page book shows 1, the pages_from string, then
        // 12.
        book = new BookReader(book_number, page, book_resID); /* объект книги */
        book.book_file = getIntent().getExtras().getString("file");
        book.book_title = getIntent().getExtras().getString("title");
        
        // показываем сколько всего страниц в книге
        Toast.makeText(this, (String.valueOf(page+1) + getString(R.string.pages_from) + String.valueOf(book.all_pages)), Toast.LENGTH_SHORT).show();

        /* размер для отображения */
        RelativeLayout.LayoutParams lpView = new RelativeLayout.LayoutParams
        			(RelativeLayout.LayoutParams.WRAP_CONTENT, 
        			 RelativeLayout.LayoutParams.MATCH_PARENT); 
        // One params object is shared by the title layout and the title text.
        lpView.setMargins(10, 10, 10, 10);

        linLayout = (LinearLayout) findViewById(R.id.reader_scrollView);
        
        // The banner goes into its own container, separate from the scrolling book content.
        RelativeLayout RLAD = (RelativeLayout) findViewById(R.id.RlAdViev_reader);
		
		/* Баннер */
		AdView adView_static = new AdView(this, AdSize.BANNER, getString(R.string.pid));
		RelativeLayout.LayoutParams localLayoutParams_static = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		RLAD.addView(adView_static, localLayoutParams_static);
	    adView_static.loadAd(new AdRequest());

        // The arrays are sized to the page's element count so that index i lines up with data_page
        // and element_tipe; only the pool matching each element's type is filled, and the other
        // stays null at that index.
        TextView[] tv_pool = new TextView[book.book_data.data_page.length];
        ImageView[] iv_pool = new ImageView[book.book_data.data_page.length];

        RelativeLayout[] RL_pool = new RelativeLayout[book.book_data.data_page.length];
        LinearLayout.LayoutParams[] params = new LinearLayout.LayoutParams[book.book_data.data_page.length];
        
        /* Установка шрифта */
        tf = Typeface.createFromAsset(getAssets(), "fonts/taurus_normal.ttf");
        
        /* Название книги в Action Bar */
        TextView reader_name = (TextView)findViewById(R.id.textView_reader_name);
        // The same asset typeface is used for the header name and the page title.
        reader_name.setTypeface(tf, Typeface.BOLD);
        
        /* Отображение тайтла */
        RelativeLayout LR_title = new RelativeLayout(this);
        LR_title.setLayoutParams(lpView);
                
        TextView tv_title = new TextView(this);
        // If the page has no title tag, title_page stays an empty string.
        tv_title.setText(book.book_data.title_page);
        tv_title.setTextColor(getResources().getColor(R.color.title_color));
        tv_title.setTextSize(30);
        tv_title.setTypeface(tf);
        tv_title.setLayoutParams(lpView);
        
        // The title container is added before the loop so it sits above all elements.
        linLayout.addView(LR_title); 
        LR_title.addView(tv_title);  
        
        /* делаем визуализацию тектса и всяких других картиночек */    
        	for (int i=0; i < book.book_data.data_page.length; i++) {

        		/* отображение */	
        		params[i] = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            		    	  LinearLayout.LayoutParams.MATCH_PARENT);
      			// Each element gets its own params object because the image branch changes gravity
      			// on it; the margins are 10 px on the sides and top and 0 at the bottom.
      			params[i].setMargins(10, 10, 10, 0);
      			
        		/* текстовий тип */
        		if (book.book_data.element_tipe[i] == READER_BOOK_ELEMENT_TIPE_TEXT) {        
                        	tv_pool[i] = new TextView(this);
                        	tv_pool[i].setText(book.book_data.data_page[i]);
                        	tv_pool[i].setTextColor(Color.BLACK);
                        	// The dimension is in pixels; dividing by scaledDensity gives sp, and
                        	// setTextSize(float) takes sp. Example: 36 px at scaledDensity 2 gives
                        	// 18, and a delta of 3 makes 21.
                        	tv_pool[i].setTextSize(getResources().getDimension(R.dimen.text_size_reader) / getResources().getDisplayMetrics().scaledDensity+size);
                        	
                        	tv_pool[i].setLayoutParams(params[i]);
                        
                        	RL_pool[i] = new RelativeLayout(this); 
                        	RL_pool[i].setLayoutParams(params[i]);
               
                        	linLayout.addView(RL_pool[i]); 	
                        	RL_pool[i].addView(tv_pool[i]);
                }
         
        		/* тип изображения */
                	if (book.book_data.element_tipe[i] == READER_BOOK_ELEMENT_TIPE_IMAGE) { 

                  	                    // Gravity is set on the shared params, so it applies to
                  	                    // both the image view and its wrapper.
                  	                    params[i].gravity = Gravity.CENTER_HORIZONTAL; /* по центру */
                	                    
                	                    iv_pool[i] = new ImageView(this);
                                
                	                    // For image elements the stored text is a drawable name,
                	                    // which is resolved to a resource id in this package at
                	                    // run time.
                	                    iv_pool[i].setImageResource(
                	                    		getResources().getIdentifier(book.book_data.data_page[i], "drawable", getPackageName())
                	                    		); 
                                
                                
                         	         iv_pool[i].setLayoutParams(params[i]);
                                    
                         	         RL_pool[i] = new RelativeLayout(this); 
                         	         RL_pool[i].setLayoutParams(params[i]);
                                  
                         	         linLayout.addView(RL_pool[i]); 
                         	         RL_pool[i].addView(iv_pool[i]);
                	}
            }
        	
        	 /* Добавляем разделительный контэйнер под страницу */
        	 LayoutInflater ltInflater = getLayoutInflater();
        	 View view;
        	 // The separator layout below the page depends on whether the book has more than one
        	 // page.
        	 if(book.all_pages > 1)
        		 view = ltInflater.inflate(R.layout.otstup, null, false);
        	 else
        		 /* отдельная разметка для книги из одной страницы */
        		 view = ltInflater.inflate(R.layout.otstup_one_page, null, false);
        	 
        	 linLayout.addView(view);
        	 
    }
    
    /**
     * Request code 2; onActivityResult ignores both the request code and the result code, so any
     * return from settings ends the reader.
     */
    public void onSettings(View v) {
    	Intent intent = new Intent(this, settings.class);
        startActivityForResult(intent, 2);
    }
    
    /**
     * Example: with all_pages 5 and book.page 3, the result asks for page 4; at page 4 only the
     * no_more_pages toast appears and the reader stays open.
     */
    public void onNext(View v) {
    	
    	Intent intent = new Intent();
    	
    	/* если страница не последняя посленяя = максимум страниц - 1 */
    	if(book.page < book.all_pages-1) {
    		intent.putExtra("book", book_number);
    		intent.putExtra("page", book.page+1);
    		setResult(RESULT_OK, intent);
    		finish();
    	}
    	/* если страница последняя показываем сообщение что страниц больше нет */
    	else {
    		Toast.makeText(this, getString(R.string.no_more_pages), Toast.LENGTH_SHORT).show();
    	}
    	
    }
    
    /**
     * Below page 0 the activity finishes without calling setResult, so the caller receives
     * RESULT_CANCELED and no extras.
     */
    public void onPrevious(View v) {
    	
    	Intent intent = new Intent();
    	
    	/* если на страннице не 0 */
    	if((book.page-1) >= 0) {
    		intent.putExtra("book", book_number);
    		intent.putExtra("page", book.page-1);
    		setResult(RESULT_OK, intent);
    		finish();
    	}
    	/* если на странцие 0 возвращаемся в список ... */
    	else {
    		finish();
    	}
    }
    
    /* после settings */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
    	
    	/* передаем номер файла и страницы что бы обновить и правельно вернуться назад */
        Intent intent = new Intent();
        // Sends back the current page so the caller can rebuild it after the font delta may have
        // changed.
        intent.putExtra("book", book_number);
		intent.putExtra("page", book.page);
		setResult(RESULT_OK, intent);
		finish();
    }

 
    
    /* загрузка xml файлов */
    XmlPullParser prepareXpp(int res_xml) {
    	  // getXml returns an XmlResourceParser, which is why both parsers cast back to it to
    	  // close it.
    	  return getResources().getXml(res_xml);
    	}
    
    /** ------Работа с XML книги ------ */

    /**
     * Подсчет количества страниц в книге xml
     * если тру то подсчет элементов на странице
     * **/
    public int counter_parser(int xml_res, boolean calc_elements_on_page, int number_page) { /* 1 книга, 2 режим подсчета всех страниц или элементов на тикущей */
    	
        	// In count mode the method returns the number of "id" start tags, each one beginning a
        	// page. In element mode it returns the number of "text" and "image" start tags between
        	// the (number_page+1)th id and the next id. On a parse or IO error it returns whatever
        	// was counted so far.
        	int icount = 0; /* всего страниц */
        	int ecount = 0; /* текущих элементов */
        	
        try {
        	
        	XmlPullParser xpp = prepareXpp(xml_res);
        	
            // до конца документа
            while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {

                switch (xpp.getEventType()) {
                    // если начальный тег
                    case XmlPullParser.START_TAG:
                    	
                    	// getName is read only on START_TAG events, where it is not null.
                    	if(xpp.getName().equals("id")) { 
                    		icount += 1; /* узнаем сколько тегов id */
                    	}

                    	
                    	// Example: number_page 1 matches once the second id is seen (icount 2,
                    	// minus 1 gives 1), and stops matching at the third. Title tags are not
                    	// counted as elements.
                    	if(((icount - 1) == number_page) && (calc_elements_on_page == true)) { /* вычитаем 1 поскольку страницы считаются с 0 */
                    		/* Если текстовый тип */
                    		if(xpp.getName().equals("text")) {
                    			ecount += 1;
                    		}
                    		/* если тип картинка */
                    		if(xpp.getName().equals("image")) {
                    			ecount += 1;
                    		}
                    	}
                        break;
                    default:
                        break;
                }
                // следующий элемент
                xpp.next();
            }
            ((XmlResourceParser) xpp).close();

        } catch (XmlPullParserException e) {
			// Errors are only printed; the loop stops and the partial count is returned.
			e.printStackTrace();
		}
        catch (IOException e) {
			e.printStackTrace();
		}
    
        /* если режим подсчета переменных на странице двинем нужное поле */
        if(calc_elements_on_page)
        	icount = ecount;
        
		// In element mode the page count is replaced by the element count before returning.
		return icount;       
    }
    
    /* Класс для передыкладки масивов и их зранения */
    public class StringAndIntArray {
    	/**
    	 * Each slot holds either element text or a drawable name, depending on element_tipe.
    	 */
    	String[] data_page; /* хранит весь текст на странницу */
    	int[] element_tipe; /* хранит какой следует исползовать элемент */
    	String title_page;  /* название страницы */
    	
    	/**
    	 * Fills every slot with an empty string and type 0, so slots the parser never reaches are
    	 * non-null and are skipped by the view loop.
    	 */
    	public StringAndIntArray(int number_elements) {
    		
    		data_page = new String[number_elements];
    		element_tipe = new int[number_elements];
    		title_page = new String();
    		
    		for(int i=0; i < number_elements; i++) {
    			data_page[i] = new String();
    			element_tipe[i] = 0;
    		}
    		
    	}	
    }
    

    /**----------Объект для чтения книги----------*/
    public class BookReader {	
    	
    	String book_file; 			/* файл */
    	String book_title;			/* название */
    	int book_number_int;		/* номер */
    	
    	/**
    	 * PageData reads this field, not the activity's page, so the constructor assigns it before
    	 * creating book_data.
    	 */
    	int page; 					/* страница которая в данный момент читается */
    	/**
    	 * Count of id tags in the whole resource; it is 0 when there are none, and then onNext
    	 * never advances.
    	 */
    	int all_pages; 					/* количество страниц у книги */
    	
    	/* контэйнер для всех даннх страницы */
    	    public class PageData {
    	    	/* массивы для чтения текста */
    	    		String title_page;
    	    		String[] data_page; /* хранит весь текст на странницу */
    	    		int[] element_tipe; /* хранит какой следует исползовать элемент */
    	    		/* Номер книги, страницы указывается в более внешних классах */
    	    		
    	    		/* конструктор */
    	    		PageData() {
    	    			
    	    			/* количество элементов на текщей странице */
    	    	    	int elements = counter_parser(book_resID, true, page);
    	    	    	// The element count sizes the arrays, and PageDataParserXML guards every
    	    	    	// write against that size.
    	    	    	Log.v("elements", String.valueOf(elements));
    	    	    	
    	    	    	title_page = new String();
    	    	    	
    	    	    	// These arrays are replaced by the parsed arrays below, which have the
    	    	    	// same length.
    	    	    	data_page = new String[elements];
    	    	    	element_tipe = new int[elements];
    	    		
    	    	    	/* очистка масива значения */
    	    	    	for(int i=0; i < elements; i++) {
    	    	    		data_page[i] = new String();
    	    	    		element_tipe[i] = 0;
    	    	    	}
    	    	    	
    	    	    	/* массив для результатов парсинга */
    	    	    	StringAndIntArray parsed_page = PageDataParserXML(book_resID, page, elements); 		
    	    	    	
    	    	    	/* Всю читанную информацию выбрасываем в класс */
    	    	    	data_page = parsed_page.data_page;
    	    	    	// Parsed results are copied by reference; outList is not used after this.
    	    	    	element_tipe = parsed_page.element_tipe;
    	    	    	title_page = parsed_page.title_page;
    	    		}
    	    	}
    	    	/* Общий объект записи и отображения */
    	    	PageData book_data;
    	    	
    	    	/* конструктор */
    		BookReader(int book_number, int page_number, int book_resId) {
    		
    			// Order matters: page and the activity's book_resID must be set before
    			// counter_parser and PageData read them.
    			book_number_int = book_number;
    			page = page_number;
    			// BookReader has no book_resID field, so this writes the enclosing activity's
    			// field.
    			book_resID = book_resId;
    			// Count mode ignores the page argument, so 0 is passed.
    			all_pages = counter_parser(book_resID, false, 0);
    			Log.v("all_pages", String.valueOf(all_pages));
    			book_data = new PageData();
    		}
    
    }
    
     
    /** парсер данных книги XML*/
    public StringAndIntArray PageDataParserXML(int xml_res, int page, int elements_on_page) {		
     /* xml парсеры стока и счетчик */
       boolean flag  = false;         	  /* это режим парсинга стока текста */
       // Set at the current page's title tag and cleared after the next TEXT event is read into
       // title_page.
       boolean flag_title  = false;
       
         // Starts at -1 so the first id tag makes it 0, which matches zero-based page numbers; no
         // element before the first id can match.
         int icount = -1; /* подсчет количста ID */
         // Next free slot in outList; it advances only when an element's text is stored.
         int index = 0; /* счетчик всех элементов на странице */
       
       // Sized by the earlier element count; the index checks below keep extra tags in malformed
       // XML from overflowing it.
       StringAndIntArray outList = new StringAndIntArray(elements_on_page);
      
    try {
    	
     /* инициализация парсера */
    
      XmlPullParser xpp = prepareXpp(xml_res);
      
      
      // до конца документа
      while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
    	  
      	  // Text and image tags only set the type and raise flag; the following TEXT event
      	  // supplies the content.
      	  switch (xpp.getEventType()) {
	          // если начальый тег
	            case XmlPullParser.START_TAG:
	           
	            	/* узнаем сколько id было чтобы определить номер страннцы */
	            	if(xpp.getName().equals("id")) {
	            		// Each id tag moves to the next page, so later tags are matched against
	            		// the new page number.
	            		icount += 1;	
	            	}
	            		/* заголовок текущей страницы */
	            		if(xpp.getName().equals("title")&&(page == icount)) {
	            			// The title is taken only from the requested page.
	            			flag_title = true;
	            		}
	            		
	            		/* если начался текст текущей страницы устанавливаем флаг */
	            		if(xpp.getName().equals("text")&&(page == icount)) /* если началось поле с текстом */
	            			{ if(index < outList.element_tipe.length) {
	            			Log.v("LOOOOOOOG_text", String.valueOf(index));
	            			flag = true;
	            			// The type is written at the current index, but the index moves only
	            			// when text arrives, so a tag with no text content has its slot taken
	            			// over by the next element.
	            			outList.element_tipe[index] = READER_BOOK_ELEMENT_TIPE_TEXT;
	            			}
	            		}
	            		
	            		/* если началось изображение, флаг ставим для чтения имени картинки */
	            		if(xpp.getName().equals("image")&&(page == icount))
	            			{ if(index < outList.element_tipe.length) {
	            			Log.v("LOOOOOOOG_image", String.valueOf(index));
	            			flag = true;
	            			// Image elements use the same flag as text, because their content is
	            			// the drawable name read on the next TEXT event.
	            			outList.element_tipe[index] = READER_BOOK_ELEMENT_TIPE_IMAGE;
	            				}
	            			}
	            		break;
	            // если текст
	            case XmlPullParser.TEXT:
	            	/* Если пошла инфа и мы обнаружили наличие страницы 
	            	 * проверка на индекс нужно что бы избежать ошибки с неправельным XML */
	                if(flag && (page == icount)) {
	                	
	                	// Once the array is full, further text is dropped but flag is still
	                	// cleared.
	                	if(index < outList.element_tipe.length) {  
	            				/* записываем текст элемента */
	            				 outList.data_page[index] = xpp.getText();
	                
	                	// Moves to the next slot only after content is stored, keeping types and
	                	// texts paired.
	                	index += 1;
	                	
	                	}
	                	/* деактивация флага на чтение */
	                	flag = false;
	                }
	                
	                // Checked after the element branch, so a single TEXT event after a title tag
	                // fills only the title unless flag was also set.
	                if(flag_title) {
	                	/* получаем имя зоголовка заносим */
	                	outList.title_page = xpp.getText();
	                	/* деактивация флага на чтение */
	                	flag_title = false;
	                }

                    break;
	                
	            default:
	                break;  
           }
        
        	// переход на следующий элемент
        	xpp.next();
            
        }
        ((XmlResourceParser) xpp).close();
       
    } catch (XmlPullParserException e) {
    	  // Parse errors end the walk early; the elements filled so far are returned, and the rest
    	  // keep their empty defaults.
    	  e.printStackTrace();
    	}
	catch (IOException e) {
		e.printStackTrace();
	}

	return outList;

}
    
    ////////////////// конец xml для ридер ///////////////////////////////////////

    // действия на нажатие назад
       @Override
       public void onBackPressed() {
           // Marks a deliberate exit so onDestroy does not refresh the counter snapshot.
           finishFlag = true;
           super.onBackPressed();  
       }
       
       @Override
       public void finish() {
    	   // Every exit through finish, including the navigation methods, also sets the flag.
    	   finishFlag = true;

    	   // теперь завершаем главный поток
         super.finish(); 
        }
  
     
    @Override
    protected void onDestroy() {

    	// Example: the count is saved as 7 when the system destroys the reader, so prompts show
    	// again while later counts stay below 12. After a finish the old snapshot is kept.
    	if(!finishFlag) {
    		
    		SharedPreferences.Editor editor = mSettings.edit();
    		editor.putInt(APP_READER_SESSIONS_COUNT_ONDESTROY, sCount);
            editor.commit();

    		System.out.println("finishFlag onDestroy()");
    	}
    	
    	// Removes the page views before the activity goes away.
    	linLayout.removeAllViewsInLayout();
    	System.gc();

   		super.onDestroy();
    	
    }
    
    //////////////////////// FLURY ////////////////////
    
    @Override
    protected void onStart() {
       super.onStart();
       // A Flurry session starts in onStart and ends in onStop, pairing with the activity's
       // visible lifetime.
       FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }
     
    @Override
    protected void onStop() {
       super.onStop();
       FlurryAgent.onEndSession(this);
    }
    
    /**
     * Builds and shows the rating dialog on this activity. The positive button carries the cancel
     * label and only closes the dialog. The negative button carries the rate label and opens the
     * Google Play listing for this package through a market URI.
     */
    public void startRateIt() {
    	
    	context = this;
    	
    	/* локалес */
    	String title = "Оцените приложение";
    	String message = "Пожалуйста, оцените наше приложение!";
    	String button1String = "Отмена";
    	String button2String = "Оценить!";
        
   	   	ad = new AlertDialog.Builder(context);  
        ad.setTitle(title);
        ad.setMessage(message); 

        ad.setPositiveButton(button1String, new DialogInterface.OnClickListener() { // кнопка отмены
          public void onClick(DialogInterface dialog, int arg1) {}
        });
            
        ad.setNegativeButton(button2String, new DialogInterface.OnClickListener() { // кнопка оценки
          public void onClick(DialogInterface dialog, int arg1) {
        	  
        	  Context context = getApplicationContext();
              // Gets the package name of app
              String pkg = context.getPackageName();
              // Goes to Google Play
              Intent intent = new Intent(Intent.ACTION_VIEW);
              intent.setData(Uri.parse("market://details?id=" + pkg));
              startActivity(intent);
        	  
          }  
        }); 
     
        // Back or an outside tap dismisses the dialog, and nothing else happens.
        ad.setCancelable(true);
        ad.setOnCancelListener(new DialogInterface.OnCancelListener() {  
          public void onCancel(DialogInterface dialog) {  

          }
        });
	    ad.show();
    }
    
    /* создает запрос рекламы */
    public void startBidAd() {
		new AdRequest();
    }
    	
    	  /* Классом InterstitialAd управляют слушатели goggle в виде интерфейса AdListener (методы ниже) */
   @Override
   public void onDismissScreen(Ad arg0) {
   
   }

    /**
     * AdListener callbacks that take no action.
     */
    @Override
    public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
    }

   @Override
   public void onLeaveApplication(Ad arg0) {
  
   }

   @Override
   public void onPresentScreen(Ad arg0) {
 
   }
   
   
 // объект для отображения google
   private InterstitialAd interstitial;
   /**
    * Shows an ad only when it is the one held in interstitial; any other ad passed in is ignored.
    */
   @Override
   public void onReceiveAd(Ad ad) {
  if (ad == interstitial) {
	  interstitial.show();
  }
   }

}
