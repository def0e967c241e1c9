/*
 * Shows a language picker with a list of thirteen languages and, when proceed is pressed, saves
 * the choice, switches the app's Resources locale and moves on to MainActivity. Below the list,
 * three "more from developer" tiles are filled from a JSON feed. When started with the show_dialog
 * extra, a second feed's first entry is shown as a promotional dialog. Both feeds are fetched on
 * AsyncTask background threads, and their images are loaded through the ImageLoader singleton,
 * which before_loading_ads must configure first. Activity fields carry results from the tasks to
 * the click handlers and the dialog.
 */
package com.pelrara.unseen.nolastseen.hiddenchat.Activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.pelrara.unseen.nolastseen.hiddenchat.Adapter.LangAdapter;
import com.pelrara.unseen.nolastseen.hiddenchat.Model.AdsModel;
import com.pelrara.unseen.nolastseen.hiddenchat.Model.LangModel;
import com.pelrara.unseen.nolastseen.hiddenchat.R;
import com.pelrara.unseen.nolastseen.hiddenchat.Utilz.Shared;
import com.pelrara.unseen.nolastseen.hiddenchat.Utilz.Utils;
import com.pelrara.unseen.nolastseen.hiddenchat.ads.BannerAdManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its back button and its proceed button both end at Go(), so the screen always hands off to
 * MainActivity rather than returning to whatever opened it.
 */
public class SelectLangAct extends AppCompatActivity {

    /**
     * Name of the highlighted language as shown in the list, for example "French". It starts from
     * the saved preference (default "English") and is compared case-insensitively when proceed is
     * pressed.
     */
    String SelectedLang;
    /**
     * Index written to the preselected-index preference on proceed; it must stay in 0–12 to match
     * the list built in onCreate.
     */
    Integer pos = 0;
    /**
     * Saved index read once in onCreate to pre-mark a row.
     */
    Integer position;

    /**
     * Intent extra; only the literal value "show_dialog", in any letter case, triggers the
     * promotional dialog.
     */
    String show_dialog;

    TextView title1_txtview, title2_txtview, title3_txtview, more_from_dev_txtview;
    LinearLayout more_from_developer_layout;
    LinearLayout g1_layout, g2_layout, g3_layout;
    ImageView g1, g2, g3;
    /**
     * Tile titles from GridAsyncTask, read by the image callbacks when they set the title
     * TextViews.
     */
    private String title1, title2, title3;
    /**
     * Bitmaps wrapped for the three tiles, assigned inside the image-loading callbacks.
     */
    private Drawable drawableG1, drawableG2, drawableG3;
    /**
     * Store id for the promotional dialog, set in SingleAdTask.onPostExecute and used by both
     * click handlers in show_ad.
     */
    private String packageName;
    /**
     * Dialog image; the SingleAdTask image callback must assign it before calling show_ad, which
     * reads this field rather than a parameter.
     */
    private Drawable drawable;
    /**
     * Store ids for the three tiles, filled by GridAsyncTask.onPostExecute and appended to the
     * store URIs in the tile click handlers.
     */
    String gridPackage1, gridPackage2, gridPackage3;
    private AdView adaptive_adView;
    /**
     * Container that BannerAdManager fills with the adaptive banner.
     */
    private LinearLayout adContainerView;

    /**
     * One Animation instance loaded once and started on every tile as its image arrives.
     */
    Animation animation;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_lang);

        // Must precede GridAsyncTask, whose image callbacks start this animation on the tiles.
        loading_animation();

        load_adaptive_Banner();

        // Configures the ImageLoader singleton; both tasks call
        // ImageLoader.getInstance().loadImage later, so this has to run before either task starts.
        before_loading_ads();

        // getStringExtra gives null when the extra is absent; equalsIgnoreCase(null) then returns
        // false, so no dialog task starts.
        show_dialog = getIntent().getStringExtra("show_dialog");

        title1_txtview = findViewById(R.id.title1);
        title2_txtview = findViewById(R.id.title2);
        title3_txtview = findViewById(R.id.title3);
        g1 = findViewById(R.id.g1);
        g2 = findViewById(R.id.g2);
        g3 = findViewById(R.id.g3);
        more_from_developer_layout = findViewById(R.id.more_from_developer_layout);
        g1_layout = findViewById(R.id.g1_layout);
        g2_layout = findViewById(R.id.g2_layout);
        g3_layout = findViewById(R.id.g3_layout);
        more_from_dev_txtview = findViewById(R.id.more_from_dev);

        // The views above are looked up before either task starts, so the callbacks that touch
        // them find them assigned.
        if ("show_dialog".equalsIgnoreCase(show_dialog))
        {
            // THREAD_POOL_EXECUTOR lets this task run alongside GridAsyncTask instead of queuing
            // behind it on AsyncTask's serial executor.
            new SingleAdTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");

        }
        // The string passed here is the same resource doInBackground reads itself.
        new GridAsyncTask(SelectLangAct.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getResources().getString(R.string.main_grid_images_link));


        final List<LangModel> langs = new ArrayList<LangModel>();
        ListView listView = findViewById(R.id.listview);

        // Row order fixes the indices stored in the preference: English is 0, French 4, Chinese 3,
        // Vietnamese 12.
        langs.add(new LangModel(false, "English", R.mipmap.english));
        langs.add(new LangModel(false, "Arabic", R.mipmap.arabic));
        langs.add(new LangModel(false, "Azerbaijani", R.mipmap.azerbaijani));
        langs.add(new LangModel(false, "Chinese", R.mipmap.chinese));
        langs.add(new LangModel(false, "French", R.mipmap.french));
        langs.add(new LangModel(false, "Hindi", R.mipmap.hindi));
        langs.add(new LangModel(false, "Italian", R.mipmap.italian));
        langs.add(new LangModel(false, "Persian", R.mipmap.persian));
        langs.add(new LangModel(false, "Portuguese", R.mipmap.portuguese));
        langs.add(new LangModel(false, "Russian", R.mipmap.russian));
        langs.add(new LangModel(false, "Spanish", R.mipmap.spanish));
        langs.add(new LangModel(false, "Turkish", R.mipmap.turkish));
        langs.add(new LangModel(false, "Vietnamese", R.mipmap.vietnamese));

        // The adapter renders each LangModel's selected flag, so marking a row means changing the
        // model and then refreshing the adapter.
        final LangAdapter adapter = new LangAdapter(this, langs);
        listView.setAdapter(adapter);

        // Falls back to 0 (English) when nothing is saved; a stored value outside 0–12 would make
        // langs.get throw IndexOutOfBoundsException.
        position = Shared.getInstance()
                .getIntValueFromPreference(getResources().getString(R.string.preSelectedIndex_pref), 0, getApplicationContext());
        pos = position;
        // Marks the saved row so the list opens with the previous choice highlighted.
        LangModel l = langs.get(position);
        l.setSelected(true);
        langs.set(position, l);
        adapter.updateRecords(langs);

        // The name is read separately from the index, so the highlighted row and SelectedLang come
        // from two different preference keys.
        SelectedLang = Shared.getInstance()
                .getStringValueFromPreference(getResources().getString(R.string.Selected_Lang_pref), "English", getApplicationContext());

        // The click parameter position shadows the field of the same name; only pos is updated
        // here.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                // Clears every flag first, so after the click exactly one row is selected.
                for(int i=0;i<langs.size();i++) {
                    LangModel l = langs.get(i);
                    l.setSelected(false);
                    langs.set(i,l);
                }
                LangModel l = langs.get(position);
                l.setSelected(true);
                SelectedLang = l.getLangName();
                // pos starts at the saved index and changes here. It is the value written as the
                // preselected index when proceed is pressed.
                pos = position;
                // The language name is saved on every tap, but the index is saved only when
                // proceed is pressed, so leaving by back keeps the new name and the old index.
                Shared.getInstance()
                        .saveStringToPreferences(getResources().getString(R.string.Selected_Lang_pref),
                                l.getLangName(), getApplicationContext());
                // Objects in langs are changed in place, so a refresh is enough without re-passing
                // the list.
                adapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.proceed).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // Example: tapping the French row sets pos to 4 and SelectedLang to "French"; this
                // saves 4, and the French branch below sets locale "fr" and stores "french".
                Shared.getInstance()
                        .saveIntToPreferences(getResources().getString(R.string.preSelectedIndex_pref), pos, getApplicationContext());
                // Each branch does three things in order: it switches the Resources locale, saves
                // a lowercase tag under the selectLang key, and shows a confirmation toast. The
                // tags are stored exactly as spelled in these branches. A name matching no branch
                // skips all three and still reaches Go().
                if (SelectedLang.equalsIgnoreCase("English"))
                {

                    // Only this branch's toast uses a string resource; the other branches pass
                    // literal text.
                    setLocale("en");
                    Shared.getInstance()
                            .saveStringToPreferences(getApplicationContext().getResources().getString(R.string.selectLang), "english", getApplicationContext());
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.lang_sel_toast), Toast.LENGTH_LONG).show();
                } else if (SelectedLang.equalsIgnoreCase("French"))
                {
                    setLocale("fr");
                    Shared.getInstance()
                            .saveStringToPreferences(getApplicationContext().getResources().getString(R.string.selectLang), "french", getApplicationContext());
                    Toast.makeText(getApplicationContext(), "La langue française a été sélectionnée", Toast.LENGTH_LONG).show();
                } else if (SelectedLang.equalsIgnoreCase("Spanish"))
                {
                    setLocale("es");
                    Shared.getInstance()
                            .saveStringToPreferences(getApplicationContext().getResources().getString(R.string.selectLang), "spanish", getApplicationContext());
                    Toast.makeText(getApplicationContext(), "Se ha seleccionado el idioma español", Toast.LENGTH_LONG).show();
                } else if (SelectedLang.equalsIgnoreCase("Hindi"))
                {
                    setLocale("hi");
                    Shared.getInstance()
                            .saveStringToPreferences(getApplicationContext().getResources().getString(R.string.selectLang), "hindi", getApplicationContext());
                    Toast.makeText(getApplicationContext(), "हिंदी भाषा का चयन किया गया है", Toast.LENGTH_LONG).show();
                } else if (SelectedLang.equalsIgnoreCase("Arabic"))
                {
                    setLocale("ar");
                    Shared.getInstance()
                            .saveStringToPreferences(getApplicationContext().getResources().getString(R.string.selectLang), "arabic", getApplicationContext());
                    Toast.makeText(getApplicationContext(), "تم اختيار اللغة العربية", Toast.LENGTH_LONG).show();
                } else if (SelectedLang.equalsIgnoreCase("Portuguese"))
                {
                    setLocale("pt");
                    Shared.getInstance()
                            .saveStringToPreferences(getApplicationContext().getResources().getString(R.string.selectLang), "portugise", getApplicationContext());
                    Toast.makeText(getApplicationContext(), "O idioma português foi selecionado", Toast.LENGTH_LONG).show();
                } else if (SelectedLang.equalsIgnoreCase("Russian"))
                {
                    setLocale("ru");
                    Shared.getInstance()
                            .saveStringToPreferences(getApplicationContext().getResources().getString(R.string.selectLang), "russian", getApplicationContext());
                    Toast.makeText(getApplicationContext(), "Выбран русский язык", Toast.LENGTH_LONG).show();
                } else if (SelectedLang.equalsIgnoreCase("Turkish"))
                {
                    setLocale("tr");
                    Shared.getInstance()
                            .saveStringToPreferences(getApplicationContext().getResources().getString(R.string.selectLang), "turkish", getApplicationContext());
                    Toast.makeText(getApplicationContext(), "Türk dili seçildi", Toast.LENGTH_LONG).show();
                } else if (SelectedLang.equalsIgnoreCase("Persian"))
                {
                    setLocale("fa");
                    Shared.getInstance()
                            .saveStringToPreferences(getApplicationContext().getResources().getString(R.string.selectLang), "persian", getApplicationContext());
                    Toast.makeText(getApplicationContext(), "\u0632\u0628\u0627\u0646 \u0641\u0627\u0631\u0633\u06cc \u0627\u0646\u062a\u062e\u0627\u0628 \u0634\u062f\u0647 \u0627\u0633\u062a", Toast.LENGTH_LONG).show();
                } else if (SelectedLang.equalsIgnoreCase("Vietnamese"))
                {
                    setLocale("vi");
                    Shared.getInstance()
                            .saveStringToPreferences(getApplicationContext().getResources().getString(R.string.selectLang), "vietenimise", getApplicationContext());
                    Toast.makeText(getApplicationContext(), "Ng\u00f4n ng\u1eef ti\u1ebfng vi\u1ec7t \u0111\u00e3 \u0111\u01b0\u1ee3c ch\u1ecdn", Toast.LENGTH_LONG).show();
                } else if(SelectedLang.equalsIgnoreCase("Italian")) {
                    setLocale("it");
                    Shared.getInstance()
                            .saveStringToPreferences(getApplicationContext().getResources().getString(R.string.selectLang), "italian", getApplicationContext());
                    Toast.makeText(getApplicationContext(), "è stata selezionata la lingua italiana", Toast.LENGTH_LONG).show();
                } else if (SelectedLang.equalsIgnoreCase("Azerbaijani")) {
                    setLocale("az");
                    Shared.getInstance()
                            .saveStringToPreferences(getApplicationContext().getResources().getString(R.string.selectLang), "azarbijani", getApplicationContext());
                    Toast.makeText(getApplicationContext(), "Azərbaycan dili seçilib", Toast.LENGTH_LONG).show();
                } else if (SelectedLang.equalsIgnoreCase("Chinese")) {
                    setLocale("zh");
                    Shared.getInstance()
                            .saveStringToPreferences(getApplicationContext().getResources().getString(R.string.selectLang), "chinese", getApplicationContext());
                    Toast.makeText(getApplicationContext(), "已选择中文", Toast.LENGTH_LONG).show();
                }
                // Called after every branch, so proceed always leaves this screen.
                Go();
            }
        });

        // Each tile opens the Play Store app through the market scheme. When no installed activity
        // handles that scheme, the ActivityNotFoundException is caught and the same id is opened
        // as a web URL instead.
        findViewById(R.id.g1_layout).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+gridPackage1)));
                } catch (ActivityNotFoundException ex) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+gridPackage1)));
                }
            }
        });
        // Same store-opening pattern for the second tile, using gridPackage2.
        findViewById(R.id.g2_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+gridPackage2)));
                } catch (ActivityNotFoundException ex) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+gridPackage2)));
                }
            }
        });
        // Same store-opening pattern for the third tile, using gridPackage3.
        findViewById(R.id.g3_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+gridPackage3)));
                } catch (ActivityNotFoundException ex) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+gridPackage3)));
                }
            }
        });
    }

    /**
     * Has the public single-View-parameter form a layout onClick attribute needs, and leads to
     * Go() through onBackPressed.
     */
    public void back_pressed_btn(View v){
        onBackPressed();
    }

    /**
     * Builds the configuration for the ImageLoader singleton shared by both tasks.
     */
    private void before_loading_ads()
    {
        // Options that are passed to the configuration builder as its default display options.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new FadeInBitmapDisplayer(500))
                .build();

        // StorageUtils picks the app cache directory, which then holds the UnlimitedDiskCache.
        File cacheDir = StorageUtils.getCacheDirectory(SelectLangAct.this);
        // memoryCacheSizePercentage(13) caps the memory cache at 13% of the app's available
        // memory. threadPriority works out to 5 - 2 = 3. discCacheSize 104857600 is 100 × 1024 ×
        // 1024 bytes, that is 100 MiB. Images kept on disk are limited to 480×800, and at most 100
        // files are kept.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache())
                .memoryCacheSizePercentage(13)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .threadPoolSize(3)
                .discCacheSize(104857600)
                .discCacheExtraOptions(480, 800, null)
                .diskCacheFileCount(100)
                .imageDownloader(new BaseImageDownloader(SelectLangAct.this))
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDecoder(new BaseImageDecoder(true))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs()
                .build();

        ImageLoader.getInstance().init(config);
    }
    /**
     * finish() removes this screen from the back stack, so back from MainActivity does not return
     * here.
     */
    public void Go() {
        startActivity(new Intent(SelectLangAct.this, MainActivity.class));
        finish();
    }

    /**
     * Changes only the language part of the locale: new Locale("zh") has no region.
     */
    public void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        // getConfiguration returns the Resources' own Configuration. It is changed in place and
        // then pushed back with the current display metrics so resource lookups use the new
        // locale.
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }
    /**
     * Back does not close the app here; it opens MainActivity just as proceed does, but without
     * saving the index or changing the locale.
     */
    @Override
    public void onBackPressed() {
        Go();
    }
    /**
     * BannerAdManager builds and loads the banner inside the container looked up here.
     */
    private void load_adaptive_Banner()
    {
        adContainerView = findViewById(R.id.ad_view_container);
        BannerAdManager obj_bannerAdManager = new BannerAdManager(this);
        obj_bannerAdManager.loadAdaptiveBanner(adContainerView);
    }

    /**
     * Converts the screen width from pixels to dp, the unit the adaptive banner API expects.
     * Example: 1080 px at density 2.625 gives (int) 411.43 = 411 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        int adWidth = (int) (outMetrics.widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Fetches one promotional app and passes its four fields to the UI thread as one '#'-joined
     * string. Each field must be free of '#', or splitting shifts the fields.
     */
    public class SingleAdTask extends AsyncTask<String, String, String>
    {

        @Override
        protected String doInBackground(String... strings)
        {
            // The connection manager of this client is shut down in finally on every path,
            // including the return inside try.
            HttpClient httpClient = new DefaultHttpClient();
            try {
                // Sends a bodyless POST to the single-ad URL resource.
                HttpPost httpPost = new HttpPost(getResources().getString(R.string.single_ad_url));
                HttpResponse response = httpClient.execute(httpPost);
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                StringBuffer appBuffer = new StringBuffer();
                String line;
                String json_temp = "";
                // readLine drops line breaks, so the JSON is rebuilt as one line; breaks between
                // tokens are not needed by the parser.
                while ((line = reader.readLine()) != null)
                {
                    json_temp += line;
                }
                // Turns escaped slashes "\/" into "/" before parsing.
                json_temp = json_temp.replace("\\/", "/");
                JSONObject root = new JSONObject(json_temp);
                JSONArray jsonArrayApps = root.getJSONArray("application");
                // Only the first entry of the "application" array is used; an empty array makes
                // getJSONObject(0) throw JSONException, and the task then returns null.
                JSONObject jsonObjectApps = jsonArrayApps.getJSONObject(0);

                String url_app = jsonObjectApps.getString("url");
                String img = jsonObjectApps.getString("image");
                String app_name = jsonObjectApps.getString("name");
                String app_desc = jsonObjectApps.getString("short_desc");

                System.out.println("Image URL: "+img+" APP URL "+url_app);

                // Example: url "a.b.c", image "img", name "N" and desc "D" give "a.b.c#img#N#D",
                // which onPostExecute splits back into four parts.
                appBuffer.append(url_app + "#");
                appBuffer.append(img);
                appBuffer.append("#");
                appBuffer.append(app_name);
                appBuffer.append("#");
                appBuffer.append(app_desc);



                return appBuffer.toString();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Closes the response stream's connection on success and on error.
                httpClient.getConnectionManager().shutdown();
            }
            // Reached after any caught exception; onPostExecute then receives null.
            return null;
        }

        /**
         * Runs on the UI thread; the image download it starts reports back through the Handler
         * created in the options below.
         */
        @Override
        protected void onPostExecute(final String result)
        {
            super.onPostExecute(result);

            try {

                if (!result.isEmpty() && result != null)
                {

                    // Fewer than four parts make data[3] throw ArrayIndexOutOfBoundsException,
                    // which the outer catch absorbs, so no dialog appears.
                    String[] data = result.split("#");

                    final String url = data[0];
                    // The "url" value is stored as the id appended to the market details URI in
                    // show_ad.
                    packageName = url;
                    final String image_url = data[1];
                    final String app_name = data[2];
                    final String app_desc = data[3];

                    System.out.println("Image: "+image_url);

                    // ImageScaleType.NONE leaves the bitmap unscaled. The 1000 ms delay postpones
                    // the load, and new Handler(), built on the UI thread, is the handler used for
                    // the listener callbacks.
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .resetViewBeforeLoading(false)
                            .delayBeforeLoading(1000)
                            .cacheInMemory(true)
                            .cacheOnDisk(true)
                            .considerExifParams(false)
                            .imageScaleType(ImageScaleType.NONE)
                            .bitmapConfig(Bitmap.Config.ARGB_8888)
                            .displayer(new SimpleBitmapDisplayer())
                            .handler(new Handler())
                            .build();

                    // loadImage is not tied to a view; the bitmap arrives only in the listener,
                    // where the dialog is built.
                    ImageLoader.getInstance().loadImage(image_url, new ImageSize(720, 1280), options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                        {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            try {
                                // Set before show_ad because show_ad takes the image from this
                                // field.
                                drawable = new BitmapDrawable(getResources(), loadedImage);

                                    show_ad(app_name, app_desc);


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            } catch (Exception e) {
            }
        }
    }
    /**
     * Builds a fresh Dialog on each call. Tapping the image area or the download button opens the
     * store with packageName and dismisses the dialog; tapping close only dismisses it.
     */
    private void show_ad(String appname, String appdesc)
    {
        final Dialog dialog = new Dialog(SelectLangAct.this);
        try{
            // Clears the default window background so only the layout's own shape shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }catch (Exception e){}

        // Must come before setContentView; Android rejects window feature requests once content
        // has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.small_ad_dialoug);

        final ImageView close = dialog.findViewById(R.id.close);
        ImageView ad_image = dialog.findViewById(R.id.ad_image);
        RelativeLayout ad_layout = dialog.findViewById(R.id.mymain);
        Button download = dialog.findViewById(R.id.download);
        TextView apptitle = dialog.findViewById(R.id.apptitle);
        TextView appdesc_txtview = dialog.findViewById(R.id.appdesc);

        apptitle.setText(appname);
        appdesc_txtview.setText(appdesc);

        // The catch covers any Exception, not only ActivityNotFoundException, before it falls back
        // to the HTTPS store page.
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName));
                    startActivity(intent);
                }
                catch (Exception ex){
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+packageName)));
                }
                dialog.dismiss();

            }
        });
        // Shows whatever drawable the latest SingleAdTask image callback stored.
        ad_image.setImageDrawable(drawable);

        // The whole layout repeats the download action, so tapping anywhere in the dialog body
        // opens the store.
        ad_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName));
                    startActivity(intent);
                }
                catch (Exception ex){
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+packageName)));
                }
                dialog.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Loads R.anim.anim once; all three tiles start this same instance.
     */
    private void loading_animation()
    {
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim);
    }
    /**
     * Fetches the list of developer apps and fills up to three tiles. Entries past the third are
     * ignored, and any tiles without an entry stay as the layout left them.
     */
    private class GridAsyncTask extends AsyncTask<String, String, List<AdsModel>>
    {

        private final Context mContext;
        /**
         * A new list is made for each task instance, so results from earlier runs never mix in.
         */
        private final List<AdsModel> adsModelList;

        public GridAsyncTask(Context context) {
            mContext = context;
            adsModelList = new ArrayList<>();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<AdsModel> doInBackground(String... strings)
        {
            HttpClient httpClient = new DefaultHttpClient();
            try
            {
                // The endpoint comes from the string resource; the argument passed to execute is
                // not read.
                HttpPost httpPost = new HttpPost(getResources().getString(R.string.main_grid_images_link));
                HttpResponse response = httpClient.execute(httpPost);
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line;
                String json_temp = "";
                while ((line = reader.readLine()) != null)
                {
                    json_temp += line;
                }
                json_temp = json_temp.replace("\\/", "/");
                JSONObject root = new JSONObject(json_temp);
                JSONArray jsonArrayApps = root.getJSONArray("application");

                // Every entry must have "url", "image" and "title"; one missing key throws
                // JSONException, the task returns null and no tile is filled.
                for (int i = 0; i < jsonArrayApps.length(); i++)
                {
                    JSONObject jsonObjectApps = jsonArrayApps.getJSONObject(i);
                    AdsModel a = new AdsModel();
                    a.setUrlApp(jsonObjectApps.getString("url"));
                    a.setImageUrl(jsonObjectApps.getString("image"));
                    a.setAppTitle(jsonObjectApps.getString("title"));
                    System.out.println("URLS: "+jsonObjectApps.getString("url")+" Image: "+jsonObjectApps.getString("image"));
                    adsModelList.add(a);
                }

                return adsModelList;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            // Null tells onPostExecute to leave every tile untouched.
            return null;
        }

        @Override
        protected void onPostExecute(final List<AdsModel> result)
        {
            super.onPostExecute(result);
            // A null result skips all image loading; an empty list runs the loop zero times.
            if (result != null)
            {

                // RGB_565 stores 2 bytes per pixel against 4 for ARGB_8888, which suits the small
                // 100×100 tiles.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .resetViewBeforeLoading(true)
                        .resetViewBeforeLoading(false)
                        .delayBeforeLoading(500)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(false)
                        .imageScaleType(ImageScaleType.NONE)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .displayer(new SimpleBitmapDisplayer())
                        .handler(new Handler())
                        .build();

                ImageLoader imageLoader = ImageLoader.getInstance();
                ImageSize imageSize = new ImageSize(100, 100);

                // Each index 0–2 loads its own image. The callbacks can finish in any order, and
                // each one updates only its own tile.
                for (int i = 0; i < result.size(); i++)
                {
                    if (i == 0)
                    {
                        final AdsModel ads_model = result.get(0);
                        final String image = ads_model.getImageUrl();
                        gridPackage1 = ads_model.getUrlApp();
                        // Each tile's id, title and drawable are also copied into Utils static
                        // fields, which outlive this activity.
                        Utils.gridPackage1 = gridPackage1;
                        title1 = ads_model.getAppTitle();
                        Utils.title1 = title1;
                        // The id and title are assigned before the load starts, so a tile can be
                        // tapped with its id set while its image is still loading.
                        imageLoader.loadImage(image, imageSize, options, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                            {
                                super.onLoadingComplete(imageUri, view, loadedImage);

                                try
                                {
                                    drawableG1 = new BitmapDrawable(getResources(), loadedImage);
                                    Utils.drawableG1 = drawableG1;
                                    g1.setImageDrawable(drawableG1);
                                    g1.setVisibility(View.VISIBLE);
                                    g1.startAnimation(animation);
                                    // Only the first tile's callback makes the section visible; if
                                    // that image fails, the section stays hidden even when the
                                    // others load.
                                    more_from_developer_layout.setVisibility(View.VISIBLE);
                                    title1_txtview.setText(title1);
                                    more_from_dev_txtview.setText("More from developer");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    // Same steps for the second tile, but this callback does not change the
                    // section's visibility.
                    if (i == 1)
                    {
                        final AdsModel ads_model = result.get(1);
                        final String image = ads_model.getImageUrl();
                        gridPackage2 = ads_model.getUrlApp();
                        Utils.gridPackage2 = gridPackage2;
                        title2 = ads_model.getAppTitle();
                        Utils.title2 = title2;
                        imageLoader.loadImage(image, imageSize, options, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                            {
                                super.onLoadingComplete(imageUri, view, loadedImage);

                                try
                                {
                                    drawableG2 = new BitmapDrawable(getResources(), loadedImage);
                                    Utils.drawableG2 = drawableG2;
                                    g2.setImageDrawable(drawableG2);
                                    title2_txtview.setText(title2);
                                    g2.startAnimation(animation);
                                    more_from_dev_txtview.setText("More from developer");
                                    g2.setVisibility(View.VISIBLE);
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    // Same steps for the third tile; its callback also leaves the section's
                    // visibility unchanged.
                    if (i == 2)
                    {
                        final AdsModel ads_model = result.get(2);
                        final String image = ads_model.getImageUrl();
                        gridPackage3 = ads_model.getUrlApp();
                        Utils.gridPackage3 = gridPackage3;
                        title3 = ads_model.getAppTitle();
                        Utils.title3 = title3;
                        imageLoader.loadImage(image, imageSize, options, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                            {
                                super.onLoadingComplete(imageUri, view, loadedImage);

                                try
                                {
                                    drawableG3 = new BitmapDrawable(getResources(), loadedImage);
                                    Utils.drawableG3 = drawableG3;
                                    g3.setImageDrawable(drawableG3);
                                    g3.setVisibility(View.VISIBLE);
                                    title3_txtview.setText(title3);
                                    g3.startAnimation(animation);
                                    more_from_dev_txtview.setText("More from developer");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                }

            }
        }
    }
}
