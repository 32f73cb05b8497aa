/*
 * Start screen: applies the asset font, snapshots the reader's launch counter, shows a banner and
 * a house ad, and opens the book list or the store search. The house ad is an ImageView holding a
 * transparent placeholder. MyTask reads a one-line link in the background; only if that succeeds
 * does onPostExecute pass the width-dependent image address to ImageLoader and keep the link for
 * onReclama to open and log.
 */
package ua.org.talmeria.engine_book;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import ua.org.talmeria.dom_vino_full.R;

public class start_menu extends Activity {

	/* для рекламы */
    String MyAdUrl = null; 
    ImageLoader imgLoader = null;
	int loader = 0;
	String image_url = null;
	
	ImageView imageView = null;
	
	Typeface tf;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_menu);
		  
        /* Установка шрифта */
        tf = Typeface.createFromAsset(getAssets(), "fonts/taurus_normal.ttf");
        
        TextView start_menu_name = (TextView)findViewById(R.id.textView_start_name);
        start_menu_name.setTypeface(tf, Typeface.BOLD);
        
        TextView start_menu_title = (TextView)findViewById(R.id.textView_start_title);
        start_menu_title.setTypeface(tf);

       /* Настройка
        * счетчики запусков ридера хранятся здесь */

    	int sCount = 0; // текущий счетчик

    	// The literal file name and keys must match the constants in reader, which reads these
    	// values.
    	SharedPreferences mSettings = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
    	
        if (mSettings.contains("READER_SESSIONS_COUNT")) {
        		sCount = mSettings.getInt("READER_SESSIONS_COUNT", 0);
        }

        SharedPreferences.Editor editor = mSettings.edit();
    	// для определения предыдущей сессии, используем счетчик временно (на закрытии)
    	editor.putInt("APP_READER_SESSIONS_COUNT_ONDESTROY", sCount);
        editor.commit();
        
        RelativeLayout RLAD = (RelativeLayout) findViewById(R.id.RlAdViev_startMenu);

		/* Баннер */
		AdView adView = new AdView(this, AdSize.BANNER, getString(R.string.pid));
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		RLAD.addView(adView, localLayoutParams);
	    adView.loadAd(new AdRequest());
			
		/* Персональная реклама */
		reclama((RelativeLayout) findViewById(R.id.RL_Reclama));
	}
		
		/**
		 * метод для вывода собственной рекламы
		 * передаём сюда макет, куда нужно добавить рекламу
		 */
		public void reclama(RelativeLayout RlForAd)
		{
			 imageView = new ImageView(this);

			LinearLayout.LayoutParams localLayoutParams_Adview = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			RlForAd.addView(imageView, localLayoutParams_Adview);
			

			imageView.setImageResource(R.drawable.alpha_10x10); /* Прозрачный слой до загрузки картинки */
			// The placeholder id is kept to pass to DisplayImage once the link is known.
			loader = R.drawable.alpha_10x10;
			
				// определения размера - читаем ширину экрана 
				 Display display = getWindowManager().getDefaultDisplay(); 

				/* в зависимости от разрешения меняем рекламу */
				if(display.getWidth() < 400)		
					image_url = "http://ads.example/wp-content/uploads/2013/05/AD_320x100.png";
				if(display.getWidth() >= 400)		
					image_url = "http://ads.example/wp-content/uploads/2013/05/AD_640x200.png";
				
			
			/* Загрузка изображения и проверка интернета */
			imgLoader = new ImageLoader(getApplicationContext());
    	   	// The task starts only after imgLoader is assigned, because onPostExecute uses it.
    	   	MyTask mt = new MyTask();
    		mt.execute();
		}

		public void onReclama(View v) {
					
			// Null until the background read succeeds; until then, or after a failure, a tap does
			// nothing.
			if(MyAdUrl != null) //ссылка уже обновилась
				{
					FlurryAgent.logEvent(MyAdUrl); //отсылаем во флюри ссылку
					
					//открываем ссылку рекламы
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setData(Uri.parse(MyAdUrl));
	    			startActivity(intent);
				}
				
		}
		
	public void onOpenList(View v) {
		
		Intent intent = new Intent(this, list.class);
        startActivity(intent);
		
	}
	
	// публикуем все наши приложения
    public void onMoreProg(View v) {
    	Intent intent = new Intent(Intent.ACTION_VIEW);
    	intent.setData(Uri.parse("market://search?q=pub:ExamplePublisher"));
    	startActivity(intent);
    }
    
    @Override
    protected void onStart() {
       super.onStart();
       FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }
     
    @Override
    protected void onStop() {
       super.onStop();
       FlurryAgent.onEndSession(this);
    }
    
    @Override
    protected void onDestroy() {
   		// imgLoader is created in onCreate through reclama, so it is non-null here.
   		imgLoader.clearCache(); /* для новой картинки при повтором открытии */
   		super.onDestroy();
    	
    }
		
	  class MyTask extends AsyncTask< Void, Void, String > {

          @Override
          protected void onPreExecute() {
              super.onPreExecute();  
            
          }

    	
          /**
           * Runs off the UI thread and returns only the first line; any URL or IO error leaves the
           * result null.
           */
          protected String doInBackground( Void... params ) {
          
        	  URL url;
        	  String Str = null;
        	  BufferedReader in = null;
        	  try {
        	  url = new URL("http://ads.example/wp-content/uploads/2013/05/ad_url.txt"); //считываем ссылку с файла на серве
        	  in = new BufferedReader(
        	  new InputStreamReader(url.openStream()));
        	  Str = in.readLine();
        	  } catch (MalformedURLException e) {

        	  } catch (IOException e) {

        	  } finally {
        		  // The reader is closed whether or not reading succeeded, and errors on close are
        		  // ignored.
        		  try { if (in != null) in.close(); } catch (IOException e) { }
        	  }

        	  return Str;
          }
          
          

          /**
           * Runs on the UI thread. The image is requested only for a non-null link, and MyAdUrl
           * takes the result either way.
           */
          protected void onPostExecute( String Str ) {
              super.onPostExecute(Str);
              // высылаем картинку
              if(Str != null) //если не null значит сервак пингуется и есть картинка
            	  imgLoader.DisplayImage(image_url, loader, imageView);
              
              MyAdUrl = Str; //ссылка
          }
	

	}  

}
