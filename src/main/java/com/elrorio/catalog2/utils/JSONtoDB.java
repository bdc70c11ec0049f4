/*
 * Loads the bundled cb2.json asset and turns it into database rows through the DAOs from
 * HelperFactory, all in one pass inside convert. Fonts and HTML snippets are not stored as rows;
 * they fill two id-to-value maps that later sections use to resolve font and html references, so
 * those two sections must be read first. The other top-level sections follow in a fixed order:
 * button styles, sounds, videos, global options, navigation with its items, and screens. Each
 * screen dispatches on its type to parseViewPagerList, parsePage or parseGallery, which store
 * child rows that point back at the screen already created.
 */
package com.elrorio.catalog2.utils;

import android.content.Context;

import com.elrorio.catalog2.db.factory.HelperFactory;
import com.elrorio.catalog2.db.tables.elements.NavigationItem;
import com.elrorio.catalog2.db.tables.elements.PageContent;
import com.elrorio.catalog2.db.tables.elements.TabItem;
import com.elrorio.catalog2.db.tables.elements.TabItemContent;
import com.elrorio.catalog2.db.tables.items.Image;
import com.elrorio.catalog2.db.tables.items.Sound;
import com.elrorio.catalog2.db.tables.items.Video;
import com.elrorio.catalog2.db.tables.options.ButtonStyle;
import com.elrorio.catalog2.db.tables.options.GlobalOptions;
import com.elrorio.catalog2.db.tables.options.TextOptions;
import com.elrorio.catalog2.db.tables.screens.Navigation;
import com.elrorio.catalog2.db.tables.screens.Screen;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONtoDB {

    private static final String JSON_FILE_NAME = "cb2.json";

    /**
     * These maps live on the instance, so they persist across convert calls, and an id seen again
     * replaces the earlier value through put.
     */
    private Map<String, String> fonts, htmls;
    private final Context appContext;

    public JSONtoDB(Context context){
        appContext = context;
        fonts = new HashMap<>();
        htmls = new HashMap<>();
    }

    /**
     * Reads the whole asset into memory, parses it as one JSON object and writes every section
     * that is present and not null. Any JSON or DAO exception propagates to the caller, and this
     * method does not remove rows created before the failure. Each call inserts its rows again.
     */
    public void convert() throws Exception {
        InputStream is;
        is = appContext.getAssets().open(JSON_FILE_NAME);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies the stream in 4096-byte chunks until read returns -1. The bytes are decoded only
        // once, after the loop, so a multi-byte UTF-8 character split across two chunks still
        // decodes correctly.
        byte[] buffer = new byte[4096];
        int n;
        while ((n = is.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        is.close();
        String bufferString = out.toString("UTF-8");
        JSONObject data = new JSONObject(bufferString);

        /* Fonts */
        JSONArray fontsArray;
        // isNull is true both for a missing key and for an explicit JSON null, so either case
        // skips the section, and later sections that use getFont then get null.
        if (!data.isNull("fonts")) {
            fontsArray = data.getJSONArray("fonts");
            for (int i = 0; i < fontsArray.length(); i++) {
                // Missing keys leave the defaults in place. A later font with the same id
                // overwrites the earlier entry in the map.
                String id = "", value = "";
                JSONObject font = fontsArray.getJSONObject(i);
                if (!font.isNull("id")) {
                    id = font.getString("id");
                }
                if (!font.isNull("value")){
                    value = font.getString("value");
                }
                fonts.put(id, value);
            }
        }

        /* ButtonStyle */
        JSONArray styles;
        // Button styles come after fonts because their font field is an id looked up through
        // getFont, and an id not in the map yields null.
        if (!data.isNull("buttons_style")) {
            styles = data.getJSONArray("buttons_style");
            for (int i = 0; i < styles.length(); i++) {
                String styleID = "", text = "", font = "", text_color = "",
                        background = "", icon = "", position = "";
                // -1 is what gets stored for size or radius when the key is absent.
                int size = -1, radius = -1;

                JSONObject style = styles.getJSONObject(i);
                if (!style.isNull("id")) {
                    styleID = style.getString("id");
                }
                if (!style.isNull("text")){
                    text = style.getString("text");
                }
                if (!style.isNull("font")){
                    font = getFont(style.getString("font"));
                }
                if (!style.isNull("text_color")){
                    text_color = style.getString("text_color");
                }
                if (!style.isNull("background")){
                    background = style.getString("background");
                }
                if (!style.isNull("icon")){
                    icon = style.getString("icon");
                }
                if (!style.isNull("position")){
                    position = style.getString("position");
                }
                if (!style.isNull("size")){
                    // getInt throws JSONException for a value that cannot be read as a number,
                    // which aborts the whole conversion.
                    size = style.getInt("size");
                }
                if (!style.isNull("radius")){
                    radius = style.getInt("radius");
                }

                ButtonStyle buttonStyle = new ButtonStyle(styleID, text, font, size, text_color, background, radius, icon, position);
                HelperFactory.getHelper().getButtonStyleDao().create(buttonStyle);
            }
        }

        /* Htmls */
        JSONArray htmlArray = null;
        // Snippets only fill the htmls map. They must be read before screens, because html-typed
        // items and contents replace their value with the snippet that has that id.
        if (!data.isNull("htmls")) {
            htmlArray = data.getJSONArray("htmls");
            for (int i = 0; i < htmlArray.length(); i++) {
                String id = "", value = "";
                JSONObject html = htmlArray.getJSONObject(i);
                if (!html.isNull("id")){
                    id = html.getString("id");
                }
                if (!html.isNull("value")){
                    value = html.getString("value");
                }
                htmls.put(id, value);
            }
        }

        /* Sounds */
        JSONArray soundArray;

        // Each entry becomes one Sound row with id, value and title, and any of the three may be
        // left at its default.
        if (!data.isNull("sounds")) {
            soundArray = data.getJSONArray("sounds");
            for (int i = 0; i < soundArray.length(); i++) {
                String id = "", value = "", title = "";
                JSONObject sound = soundArray.getJSONObject(i);
                if (!sound.isNull("id")){
                    id = sound.getString("id");
                }
                if (!sound.isNull("value")){
                    value = sound.getString("value");
                }
                if (!sound.isNull("title")){
                    title = sound.getString("title");
                }
                Sound soundItem = new Sound(id, value, title);
                HelperFactory.getHelper().getSoundDao().create(soundItem);
            }
        }

        /* Videos */
        JSONArray videoArray;
        if (!data.isNull("videos")) {
            videoArray = data.getJSONArray("videos");
            for (int i = 0; i < videoArray.length(); i++) {
                String id = "", value = "";
                JSONObject video = videoArray.getJSONObject(i);
                if (!video.isNull("id")){
                    id = video.getString("id");
                }
                if (!video.isNull("value")){
                    value = video.getString("value");
                }
                Video videoTab = new Video(id, value);
                // Title and description are always set. They come from getTextOptions, which also
                // stores the TextOptions row, or else from a no-argument TextOptions that this
                // code does not pass to any DAO.
                if (!video.isNull("title")) {
                    videoTab.setTitle(getTextOptions(video.getJSONObject("title")));
                }else {
                    videoTab.setTitle(new TextOptions());
                }
                if (!video.isNull("description")) {
                    videoTab.setDescription(getTextOptions(video.getJSONObject("description")));
                }else {
                    videoTab.setDescription(new TextOptions());
                }

                // Created only after both text options are attached.
                HelperFactory.getHelper().getVideoDao().create(videoTab);
            }
        }

        /* Global Options */
        String splash = "";
        JSONObject global_opts;
        // At most one GlobalOptions row is written, and only when global_opts is present.
        // setPlayer_text is not called when playerText is missing.
        if (!data.isNull("global_opts")) {
            global_opts = data.getJSONObject("global_opts");
            if (!global_opts.isNull("splash")){
                splash = global_opts.getString("splash");
            }
            GlobalOptions globalOptions = new GlobalOptions(splash);
            if (!global_opts.isNull("playerText")) {
                globalOptions.setPlayer_text(getTextOptions(global_opts.getJSONObject("playerText")));
            }
            HelperFactory.getHelper().getGlobalOptionsDao().create(globalOptions);
        }

        /* Navigation */
        if (!data.isNull("navigation")) {
            // A single Navigation row. Each setter runs only when its key is present, so an absent
            // key leaves whatever the no-argument constructor set.
            Navigation navigationTab = new Navigation();
            JSONObject navigation = data.getJSONObject("navigation");
            String type_navigation = "", logo = "", default_page = "", type="", value = "";
            boolean enable = false;

            if (!navigation.isNull("type")){
                type_navigation = navigation.getString("type");
                navigationTab.setType(type_navigation);
            }
            if (!navigation.isNull("logotype")){
                logo = navigation.getString("logotype");
                navigationTab.setLogo(logo);
            }
            if (!navigation.isNull("default_page")){
                default_page = navigation.getString("default_page");
                navigationTab.setDefaultPage(default_page);
            }
            // org.json's getBoolean accepts a JSON boolean or the strings "true" and "false", and
            // throws for anything else.
            if (!navigation.isNull("enabled")){
                enable = navigation.getBoolean("enabled");
                navigationTab.setEnabled(enable);
            }

            if (!navigation.isNull("background")) {
                JSONObject background = navigation.getJSONObject("background");
                if (!background.isNull("type")) {
                    type = background.getString("type");
                    navigationTab.setTypeBg(type);
                }
                if (!background.isNull("value")) {
                    value = background.getString("value");
                    navigationTab.setValueBg(value);
                }
            }

            // Stored before the items loop because every NavigationItem is built with a reference
            // to this navigation object.
            HelperFactory.getHelper().getNavigationDao().create(navigationTab);

            if (!navigation.isNull("items")) {
                JSONArray items = navigation.getJSONArray("items");
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    String screen = "";
                    if (!item.isNull("screen")) {
                        screen =  item.getString("screen");
                    }

                    NavigationItem navigationItem = new NavigationItem(navigationTab, screen);

                    if (!item.isNull("background")) {
                        JSONObject background = item.getJSONObject("background");
                        String type_bg = "";
                        if (!background.isNull("type")) {
                            type_bg = background.getString("type");
                        }

                        // The value goes to setImage when the type is image and to setColor when
                        // it is color; any other type leaves both unset. Example:
                        // {"type":"color","value":"#FF0000"} calls setColor("#FF0000").
                        if (type_bg.equals("image")) {
                            if (!background.isNull("value")) {
                                value = background.getString("value");
                                navigationItem.setImage(value);
                            }
                        } else if (type_bg.equals("color")) {
                            if (!background.isNull("value")) {
                                value = background.getString("value");
                                navigationItem.setColor(value);
                            }
                        }
                    }

                    // Every item gets a title, either parsed and stored through getTextOptions or
                    // a no-argument TextOptions.
                    if (!item.isNull("title")){
                        navigationItem.setTitle(getTextOptions(item.getJSONObject("title")));
                    }else {
                        navigationItem.setTitle(new TextOptions());
                    }
                    // Items are stored in array order, each right after its own background and
                    // title are applied.
                    HelperFactory.getHelper().getNavigationItemDao().create(navigationItem);
                }
            }
        }

        /* Screens */
        JSONArray jsonArray;

        // Screens come last, so every font and html id they use is already in the maps.
        if (!data.isNull("screens")) {
            jsonArray = data.getJSONArray("screens");
            Screen screen;

            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject object = jsonArray.getJSONObject(i);
                // An entry without a type is skipped entirely, including any children, even if it
                // has an id.
                if (!object.isNull("type")){
                    String id = "", type = object.getString("type"), type_bg = "", value = "", title = "", description = "";

                    if (!object.isNull("id")){
                        id = object.getString("id");
                    }

                    // The screen's own background type and value go into the Screen constructor.
                    // Missing pieces keep their defaults.
                    if (!object.isNull("background")) {
                        JSONObject background = object.getJSONObject("background");
                        if (!background.isNull("type")) {
                            type_bg = background.getString("type");
                        }
                        if (!background.isNull("value")) {
                            value = background.getString("value");
                        }
                    }
                    if (!object.isNull("title")){
                        title = object.getString("title");
                    }
                    if (!object.isNull("description")){
                        description = object.getString("description");
                    }

                    screen = new Screen(id, type, title, description, type_bg, value);

                    if (!object.isNull("backgroundDescription")){
                        JSONObject textBackground = object.getJSONObject("backgroundDescription");
                        // Reset before reading backgroundDescription so the main background's type
                        // or value is not carried over when this object leaves out a key. Example:
                        // background {type:image, value:a.png} with backgroundDescription
                        // {type:color} passes color and no value from a.png.
                        type_bg = "";
                        value = "";
                        if (!textBackground.isNull("type")){
                            type_bg = textBackground.getString("type");
                        }
                        if (!textBackground.isNull("value")){
                            value = textBackground.getString("value");
                        }
                        screen.setTextBgDescription(type_bg, value);
                    }

                    if (!object.isNull("textDescription")){
                        screen.setTextDescription(getTextOptions(object.getJSONObject("textDescription")));
                    }

                    // The screen is stored before its children are parsed, because each child row
                    // is built with a reference to it.
                    HelperFactory.getHelper().getScreenDao().create(screen);

                    // viewPager tabs and list items share one parser, while page and gallery both
                    // read content. A type without its matching key, or any other type, leaves the
                    // screen with no children.
                    if (type.equals("viewPager") && !object.isNull("tabs")) {
                        parseViewPagerList(screen, object.getJSONArray("tabs"));
                    } else if (type.equals("list") && !object.isNull("items")){
                        parseViewPagerList(screen, object.getJSONArray("items"));
                    } else if (type.equals("page") && !object.isNull("content")) {
                        parsePage(screen, object.getJSONArray("content"));
                    } else if (type.equals("gallery") && !object.isNull("content")) {
                        parseGallery(screen, object.getJSONArray("content"));
                    }
                }
            }
        }
    }

    /**
     * Turns each tab or list entry into a TabItem row. Its content array then becomes Image rows
     * for untyped entries and TabItemContent rows for typed ones, all owned by that TabItem.
     */
    private void parseViewPagerList(Screen screen, JSONArray jsonArray) throws Exception{
        JSONObject object;
        for (int i = 0; i < jsonArray.length(); i++){
            object = jsonArray.getJSONObject(i);
            String name = "", id = "", value = "", type = "", icon = "", style = "", type_bg = "", type_content = "", value_content = "", font = "", color = "";
            // The content variables are declared once per entry and reused across its content
            // loop, which is why the typed branch below resets them.
            int size = 0;

            if (!object.isNull("name")) {
                name = object.getString("name");
            }
            if (!object.isNull("id")){
                id = object.getString("id");
            }
            if (!object.isNull("value")){
                value = object.getString("value");
            }
            if (!object.isNull("type")){
                type = object.getString("type");
            }

               /* HTML */
            if (type.equals("html"))
            {
                // For html items, value is treated as an id into htmls and replaced by that
                // snippet, or by null if the id is unknown.
                value = getHtml(value);
            }

            if (!object.isNull("url")){
                // A url key overrides value after the html lookup, so an entry with both stores
                // the url. Example: {type:html, value:h1, url:u} stores u.
                value = object.getString("url");
            }
            if (!object.isNull("icon")){
                icon = object.getString("icon");
            }
            if (!object.isNull("style")){
                style = object.getString("style");
            }

            // Built with the parent screen, so the item is linked to the screen stored just
            // before.
            TabItem tabItem = new TabItem(screen, id, type, name, value, icon, style);

            if (!object.isNull("title")){
                // getTextOptions stores the title and description rows before the TabItem itself
                // is stored.
                tabItem.setTitle(getTextOptions(object.getJSONObject("title")));
            }

            if (!object.isNull("description")){
                tabItem.setDescription(getTextOptions(object.getJSONObject("description")));
            }

            // setBg is called only when a background object exists; otherwise the item keeps its
            // constructor's background.
            if (!object.isNull("background")) {
                JSONObject background = object.getJSONObject("background");
                String value_bg = "";
                if (!background.isNull("type")) {
                    type_bg = background.getString("type");
                }
                if (!background.isNull("value")) {
                    value_bg = background.getString("value");
                }
                tabItem.setBg(type_bg, value_bg);
            }

            // The TabItem must be stored before its contents, since every Image and TabItemContent
            // below references it.
            HelperFactory.getHelper().getTabItemDao().create(tabItem);

            if (!object.isNull("content"))
            {
                JSONArray contentArray = object.getJSONArray("content");
                for (int j = 0; j < contentArray.length(); j++)
                {
                    JSONObject contentObject = contentArray.getJSONObject(j);
                    // An untyped content entry is treated as an image reference owned by the tab
                    // item. Such an entry without a value is dropped.
                    if (contentObject.isNull("type"))
                    {
                        if (!contentObject.isNull("value")) {
                            value_content = contentObject.getString("value");
                            Image image = new Image(tabItem, value_content);
                            HelperFactory.getHelper().getImageDao().create(image);
                        }
                    }
                    else
                    {
                        // Reset for each entry because the variables outlive the loop. Without
                        // this, one entry's color, font or size would leak into the next entry
                        // that omits them.
                        type_content = "";
                        value_content = "";
                        color = "";
                        font = "";
                        String style_content = "";
                        size = 0;

                        if (!contentObject.isNull("value")) {
                            value_content = contentObject.getString("value");
                        }

                        if (!contentObject.isNull("type")) {
                            type_content = contentObject.getString("type");
                        }

                        if (!contentObject.isNull("color")) {
                            color = contentObject.getString("color");
                        }

                        if (!contentObject.isNull("size")) {
                            size = contentObject.getInt("size");
                        }

                        if (!contentObject.isNull("font")) {
                            font = getFont(contentObject.getString("font"));
                        }

                        if (!contentObject.isNull("style")) {
                            style_content = contentObject.getString("style");
                        }

                        // Same order as for the item itself: the html lookup comes first, then
                        // url, if present, overrides the result.
                        if (type_content.equals("html"))
                        {
                            value_content = getHtml(value_content);
                        }

                        if (!contentObject.isNull("url")){
                            value_content = contentObject.getString("url");
                        }
                        TabItemContent tabContent = new TabItemContent(tabItem, type_content, value_content, font, color, size, style_content);
                        HelperFactory.getHelper().getTabContentsDao().create(tabContent);
                    }
                }
            }
        }
    }

    /**
     * Stores one PageContent per typed entry, in array order, and skips entries that lack a type.
     * Unlike tab contents, url is not read here, so the html lookup result is the value that gets
     * stored.
     */
    private void parsePage(Screen screen, JSONArray jsonArray) throws Exception {
        String type_content = "", value_content = "", color = "", font = "", style = "";
        int size = 0;
        for (int i = 0; i < jsonArray.length(); i++){
            JSONObject contentObject = jsonArray.getJSONObject(i);

            if (!contentObject.isNull("type"))
            {
                // Reset because these variables are declared outside the loop, so a previous
                // entry's values would otherwise carry over.
                type_content = "";
                value_content = "";
                color = "";
                font = "";
                style = "";
                size = 0;

                if (!contentObject.isNull("value")) {
                    value_content = contentObject.getString("value");
                }

                if (!contentObject.isNull("type")) {
                    type_content = contentObject.getString("type");
                }

                if (!contentObject.isNull("color")) {
                    color = contentObject.getString("color");
                }

                if (!contentObject.isNull("size")) {
                    size = contentObject.getInt("size");
                }

                if (!contentObject.isNull("font")) {
                    font = getFont(contentObject.getString("font"));
                }

                if (!contentObject.isNull("style")) {
                    style = contentObject.getString("style");
                }

                if (type_content.equals("html"))
                {
                    value_content = getHtml(value_content);
                }

                PageContent content = new PageContent(screen, type_content, value_content, font, color, size, style);
                HelperFactory.getHelper().getPageContentDao().create(content);
            }
        }
    }

    /**
     * Each entry that has a value becomes an Image attached directly to the screen rather than to
     * a tab item. Entries without a value are skipped.
     */
    private void parseGallery(Screen screen, JSONArray contentArray) throws Exception {
        String value_content;

        for (int j = 0; j < contentArray.length(); j++)
        {
            JSONObject contentObject = contentArray.getJSONObject(j);
            if (!contentObject.isNull("value")) {
                value_content = contentObject.getString("value");
                Image image = new Image(screen, value_content);
                HelperFactory.getHelper().getImageDao().create(image);
            }
        }
    }

    /**
     * Builds a TextOptions from the text, the font id resolved through the fonts map, and the
     * color. It stores the object right away and returns it for the caller to attach. Every call
     * happens after the fonts section has been read.
     */
    private TextOptions getTextOptions(JSONObject object) throws Exception {
        String text = "", font = "", color = "";
        if (!object.isNull("text")){
            text = object.getString("text");
        }
        if (!object.isNull("font")){
            font = object.getString("font");
        }
        if (!object.isNull("color")){
            color = object.getString("color");
        }
        TextOptions textOptions = new TextOptions(text, getFont(font), color);
        HelperFactory.getHelper().getTextOptionsDao().create(textOptions);
        return textOptions;
    }

    private String getFont(String id) {
        // HashMap.get returns null for an id not in the map, which also happens when the JSON had
        // no fonts section.
        return fonts.get(id);
    }

    private String getHtml(String id){
        // Returns null for an unknown id, in which case the caller stores null as the content
        // value.
        return htmls.get(id);
    }

}
