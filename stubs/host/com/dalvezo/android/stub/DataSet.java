// Stand-in for the retailer's servers: the data set (stubs/data) and every reply computed from it.
package com.dalvezo.android.stub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Loads the JSON files of the data directory and builds each reply in the shape the app's parsers
 * read: styles, stores and tracts (data.example), the category menu, product sheets and product
 * lists (catalog-api.example, catalog.example), stock (www.store.example).
 */
final class DataSet {

    static final String IMAGE_BASE = "http://data.example/img/";

    private static final String SHEET_DEFINITIONS = "FlowAttributeDefinitions:Compario.FrontAPI.ContentModels";
    private static final String SHEET = "ProductSheet:Compario.FrontAPI.ContentModels";
    private static final String MENU = "Menu:Compario.FrontAPI.ContentModels";
    private static final String CATEGORY = "Category:Compario.FrontAPI.ContentModels";
    private static final String PRODUCT_LIST = "ProductList:Compario.FrontAPI.ContentModels";
    private static final String FILTER_LIST = "Filters:Compario.FrontAPI.ContentModels";

    /** Attribute definitions of a sheet: code, label, group. */
    private static final String[][] SHEET_ATTRIBUTES = {
        {"C01", "ID", "fapi"},
        {"C02", "EAN", "fapi"},
        {"C03", "Libelle", "fapi"},
        {"C04", "Prix", "fapi"},
        {"C05", "Prix barre", "fapi"},
        {"C06", "Image", "fapi"},
        {"C07", "URL_VISIO", "fapi"},
        {"C08", "URL_VISIO_360", "fapi"},
        {"C09", "ecoTaxe", "fapi"},
        {"C10", "ecoMobilier", "fapi"},
        {"C11", "Rayon", "Caractéristiques"},
        {"C12", "Couleur", "Caractéristiques"},
        {"C13", "Matière", "Caractéristiques"},
        {"C14", "Largeur", "Dimensions"},
        {"C15", "Hauteur", "Dimensions"},
        {"C16", "Profondeur", "Dimensions"},
    };

    private final List<Object> styles;
    private final List<Object> stores;
    private final List<Object> stock;
    private final Map<String, Object> tracts;
    private final Map<String, Object> menu;
    private final List<Object> products;

    DataSet(Path dir) throws IOException {
        styles = Json.array(read(dir, "styles.json").get("styles"));
        stores = Json.array(read(dir, "stores.json").get("stores"));
        stock = Json.array(read(dir, "stock.json").get("stock"));
        tracts = read(dir, "tracts.json");
        menu = read(dir, "menu.json");
        products = Json.array(read(dir, "products.json").get("products"));
    }

    private static Map<String, Object> read(Path dir, String name) throws IOException {
        return Json.object(Json.parse(new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8)));
    }

    static String image(Object name) {
        return IMAGE_BASE + name + ".png";
    }

    /** A price as the sheets write it ("499.00"); zero is written "0", which the app reads as none. */
    static String amount(Object value) {
        double d = ((Number) value).doubleValue();
        return d == 0 ? "0" : String.format(Locale.ROOT, "%.2f", d);
    }

    private static List<Object> images(Object names) {
        List<Object> urls = new ArrayList<>();
        for (Object name : Json.array(names)) {
            urls.add(image(name));
        }
        return urls;
    }

    // ---- products -------------------------------------------------------------------------

    Map<String, Object> productByEan(String ean) {
        for (Object p : products) {
            if (Json.object(p).get("ean").equals(ean)) {
                return Json.object(p);
            }
        }
        return null;
    }

    Map<String, Object> productById(long id) {
        for (Object p : products) {
            if (((Number) Json.object(p).get("id")).longValue() == id) {
                return Json.object(p);
            }
        }
        return null;
    }

    static String visioUrl(Map<String, Object> p) {
        return "http://data.example/visio/" + p.get("ean") + ".html";
    }

    static String visio360Url(Map<String, Object> p) {
        return "http://data.example/visio360/" + p.get("ean") + ".html";
    }

    /** Attribute values of a product, keyed by the labels of SHEET_ATTRIBUTES. */
    private Map<String, String> attributeValues(Map<String, Object> p) {
        Map<String, Object> category = menuCategory(((Number) p.get("category")).longValue());
        Map<String, String> v = new LinkedHashMap<>();
        v.put("ID", String.valueOf(p.get("id")));
        v.put("EAN", (String) p.get("ean"));
        v.put("Libelle", (String) p.get("label"));
        v.put("Prix", amount(p.get("price")));
        v.put("Prix barre", amount(p.get("strikePrice")));
        v.put("Image", image(p.get("image")));
        v.put("URL_VISIO", visioUrl(p));
        v.put("URL_VISIO_360", visio360Url(p));
        v.put("ecoTaxe", amount(p.get("ecoTaxe")));
        v.put("ecoMobilier", amount(p.get("ecoMobilier")));
        v.put("Rayon", category == null ? "" : (String) category.get("label"));
        v.put("Couleur", (String) p.get("color"));
        v.put("Matière", (String) p.get("material"));
        v.put("Largeur", p.get("width") + " cm");
        v.put("Hauteur", p.get("height") + " cm");
        v.put("Profondeur", p.get("depth") + " cm");
        return v;
    }

    /** The product sheet of an EAN (ProductLoadTask, ProductUpdateTask), or null when unknown. */
    Map<String, Object> sheet(String ean) {
        Map<String, Object> p = productByEan(ean);
        if (p == null) {
            return null;
        }
        List<Object> definitions = new ArrayList<>();
        for (String[] a : SHEET_ATTRIBUTES) {
            definitions.add(Json.obj("Code", a[0], "Label", a[1], "Group", a[2]));
        }
        Map<String, String> byLabel = attributeValues(p);
        List<Object> values = new ArrayList<>();
        for (String[] a : SHEET_ATTRIBUTES) {
            values.add(Json.obj("AttributeDefinitionCode", a[0], "Value", byLabel.get(a[1])));
        }
        Map<String, Object> product = Json.obj("Id", p.get("id"), "Attributes", values);
        return Json.obj(
            "Header", Json.obj("Controls", Json.list(Json.obj("__type", SHEET_DEFINITIONS, "Attributes", definitions))),
            "Zones", Json.list(Json.obj("Controls", Json.list(Json.obj("__type", SHEET, "Product", product)))));
    }

    // ---- styles ---------------------------------------------------------------------------

    /** select_styles (StylesSyncTask). */
    Map<String, Object> styles() {
        List<Object> out = new ArrayList<>();
        for (Object s : styles) {
            Map<String, Object> style = Json.object(s);
            List<Object> ambiances = new ArrayList<>();
            for (Object a : Json.array(style.get("ambiances"))) {
                Map<String, Object> ambiance = Json.object(a);
                List<Object> videos = new ArrayList<>();
                for (Object name : Json.array(ambiance.get("videos"))) {
                    videos.add("http://data.example/video/" + name + ".mp4");
                }
                ambiances.add(Json.obj(
                    "ID", String.valueOf(ambiance.get("id")),
                    "nom", ambiance.get("name"),
                    "description", ambiance.get("description"),
                    "urlImageLarge", image(ambiance.get("image") + "-large"),
                    "urlImageThumb", image(ambiance.get("image") + "-thumb"),
                    "urlImageSmartphone", image(ambiance.get("image")),
                    "eans", ambiance.get("eans"),
                    "photos", images(ambiance.get("photos")),
                    "videos", videos));
            }
            out.add(Json.obj(
                "ID", style.get("id"),
                "nom", style.get("name"),
                "description", style.get("description"),
                "urlImage", image(style.get("image") + "-large"),
                "urlImageSmartphone", image(style.get("image")),
                "ambiances", ambiances));
        }
        return Json.obj("styles", out);
    }

    // ---- stores and stock -----------------------------------------------------------------

    /** select_magasins (StoreHelper, Store). */
    Map<String, Object> stores() {
        List<Object> out = new ArrayList<>();
        for (Object s : stores) {
            Map<String, Object> store = Json.object(s);
            out.add(Json.obj(
                "IDMagasin", store.get("id"),
                "nom", store.get("name"),
                "nomCourt", store.get("shortName"),
                "Departement", store.get("department"),
                "longitude", store.get("longitude"),
                "latitude", store.get("latitude"),
                "adresse", store.get("address"),
                "codePostal", store.get("postalCode"),
                "tel", store.get("phone"),
                "ville", store.get("city"),
                "responsable", store.get("manager"),
                "savMobilier", store.get("furnitureService"),
                "savTV", store.get("tvService"),
                "fax", store.get("fax"),
                "horaires", store.get("hours"),
                "deleted", store.get("deleted")));
        }
        return Json.obj("magasins", out);
    }

    private Map<String, Object> store(long id) {
        for (Object s : stores) {
            if (((Number) Json.object(s).get("id")).longValue() == id) {
                return Json.object(s);
            }
        }
        return null;
    }

    /**
     * stockProduit.php (StockLoadTask): etat 0 in stock (3 or more), 1 few left, 2 on order
     * (none held, a delivery delay known), 3 unavailable (none, unknown pair, product or store).
     */
    Map<String, Object> stock(String productId, String storeId) {
        long product;
        long storeKey;
        try {
            product = Long.parseLong(productId);
            storeKey = Long.parseLong(storeId);
        } catch (NumberFormatException e) {
            return Json.obj("message", "Indisponible", "etat", 3L);
        }
        Map<String, Object> store = store(storeKey);
        if (productById(product) == null || store == null || Boolean.TRUE.equals(store.get("deleted"))) {
            return Json.obj("message", "Indisponible", "etat", 3L);
        }
        for (Object e : stock) {
            Map<String, Object> entry = Json.object(e);
            if (((Number) entry.get("product")).longValue() != product
                    || ((Number) entry.get("store")).longValue() != storeKey) {
                continue;
            }
            long quantity = ((Number) entry.get("quantity")).longValue();
            long delay = ((Number) entry.get("delay")).longValue();
            if (quantity >= 3) {
                return Json.obj("message", "En stock à " + store.get("shortName"), "etat", 0L);
            }
            if (quantity > 0) {
                return Json.obj("message", "Plus que " + quantity + " en stock", "etat", 1L);
            }
            if (delay > 0) {
                return Json.obj("message", "Disponible sous " + delay + " jours", "etat", 2L);
            }
            break;
        }
        return Json.obj("message", "Indisponible", "etat", 3L);
    }

    // ---- tracts ---------------------------------------------------------------------------

    /** Finds a tract category and the ids of its parents (top first). */
    private static boolean categoryPath(List<Object> level, long id, List<Long> path) {
        for (Object c : level) {
            Map<String, Object> category = Json.object(c);
            long cid = ((Number) category.get("id")).longValue();
            path.add(cid);
            if (cid == id || categoryPath(Json.array(category.get("children")), id, path)) {
                return true;
            }
            path.remove(path.size() - 1);
        }
        return false;
    }

    private static void categoryRows(List<Object> level, long parent, int depth, List<List<Object>> rows) {
        for (Object c : level) {
            Map<String, Object> category = Json.object(c);
            Object id = category.get("id");
            rows.get(depth).add(depth == 0 ? Json.list(id, category.get("label")) : Json.list(id, category.get("label"), parent));
            if (depth < 2) {
                categoryRows(Json.array(category.get("children")), ((Number) id).longValue(), depth + 1, rows);
            }
        }
    }

    /** select_tracts (TractsSyncTask): type 4 tracts, 2/5/6 the three category levels, 1 products. */
    Map<String, Object> tracts() {
        List<Object> tractRows = new ArrayList<>();
        Map<Long, Map<String, Object>> tractById = new LinkedHashMap<>();
        for (Object t : Json.array(tracts.get("tracts"))) {
            Map<String, Object> tract = Json.object(t);
            tractById.put(((Number) tract.get("id")).longValue(), tract);
            tractRows.add(Json.list(tract.get("id"), tract.get("name"), image(tract.get("image")),
                tract.get("description"), tract.get("begin"), tract.get("end")));
        }
        List<List<Object>> categoryRows = new ArrayList<>();
        for (int depth = 0; depth < 3; depth++) {
            categoryRows.add(new ArrayList<>());
        }
        List<Object> categories = Json.array(tracts.get("categories"));
        categoryRows(categories, -1, 0, categoryRows);

        List<Object> productRows = new ArrayList<>();
        for (Object e : Json.array(tracts.get("products"))) {
            Map<String, Object> entry = Json.object(e);
            Map<String, Object> tract = tractById.get(((Number) entry.get("tract")).longValue());
            Map<String, Object> p = productById(((Number) entry.get("product")).longValue());
            List<Long> path = new ArrayList<>();
            if (tract == null || p == null
                    || !categoryPath(categories, ((Number) entry.get("category")).longValue(), path) || path.size() != 3) {
                continue;
            }
            productRows.add(Json.list(
                p.get("id"), tract.get("id"), p.get("ean"), path.get(0), path.get(1), path.get(2),
                p.get("label"), p.get("price"), p.get("strikePrice"), p.get("ecoTaxe"),
                tract.get("name"), "", image(p.get("image")), image(p.get("image")),
                tract.get("begin"), tract.get("end"), visioUrl(p), visio360Url(p), p.get("ecoMobilier")));
        }
        return Json.obj("tracts", Json.list(
            Json.obj("c", 2L, "t", 4L, "r", tractRows),
            Json.obj("c", 2L, "t", 2L, "r", categoryRows.get(0)),
            Json.obj("c", 2L, "t", 5L, "r", categoryRows.get(1)),
            Json.obj("c", 2L, "t", 6L, "r", categoryRows.get(2)),
            Json.obj("c", 2L, "t", 1L, "r", productRows)));
    }

    // ---- category menu --------------------------------------------------------------------

    private static String categoryUrl(String parentPath, Map<String, Object> category) {
        return parentPath + "/" + category.get("slug") + "/N-" + category.get("id");
    }

    private static Map<String, Object> menuNode(Map<String, Object> category, String parentPath) {
        Map<String, Object> node = Json.obj(
            "__type", CATEGORY,
            "Id", category.get("id"),
            "Label", category.get("label"),
            "Url", categoryUrl(parentPath, category));
        List<Object> children = new ArrayList<>();
        for (Object c : Json.array(category.get("children"))) {
            children.add(menuNode(Json.object(c), parentPath + "/" + category.get("slug")));
        }
        if (!children.isEmpty()) {
            node.put("Children", children);
        }
        return node;
    }

    /** Menu.cxml (CategoryLoadTask): a Menu control whose Category hierarchy has two levels. */
    Map<String, Object> menu() {
        List<Object> children = new ArrayList<>();
        for (Object c : Json.array(menu.get("children"))) {
            children.add(menuNode(Json.object(c), ""));
        }
        Map<String, Object> root = Json.obj("__type", CATEGORY, "Id", menu.get("id"), "Label", menu.get("label"),
            "Url", "/", "Children", children);
        return Json.obj("Zones", Json.list(Json.obj("Controls", Json.list(Json.obj("__type", MENU, "Hierarchy", root)))));
    }

    /** The menu category with that id, or null. */
    Map<String, Object> menuCategory(long id) {
        return findCategory(Json.array(menu.get("children")), id);
    }

    private static Map<String, Object> findCategory(List<Object> level, long id) {
        for (Object c : level) {
            Map<String, Object> category = Json.object(c);
            if (((Number) category.get("id")).longValue() == id) {
                return category;
            }
            Map<String, Object> found = findCategory(Json.array(category.get("children")), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // ---- product lists --------------------------------------------------------------------

    /** Filter attributes of a list: url name, label, product key. */
    static final String[][] FILTERS = {
        {"couleur", "Couleur", "color"},
        {"matiere", "Matière", "material"},
    };

    /**
     * A list url: the category's slug path, then an optional "N-<id>[-<name>~<value>]...
     * [-prix~de-<min>-a-<max>]" segment. Without slugs the N- id names the category.
     */
    static final class ListQuery {
        Map<String, Object> category;
        String categoryPath;
        final Map<String, String> filters = new LinkedHashMap<>();
        Long min;
        Long max;
        /** Products of the category and of its sub-categories, before any filter. */
        final List<Map<String, Object>> inCategory = new ArrayList<>();

        /** The url of this list with one filter set to value, the other filters and price range kept. */
        String url(String name, String value) {
            Map<String, String> f = new LinkedHashMap<>(filters);
            f.put(name, value);
            StringBuilder url = new StringBuilder(categoryPath).append("/N-").append(category.get("id"));
            for (Map.Entry<String, String> e : f.entrySet()) {
                url.append('-').append(e.getKey()).append('~').append(e.getValue());
            }
            if (min != null) {
                url.append("-prix~de-").append(min).append("-a-").append(max);
            }
            return url.toString();
        }
    }

    /** Parses a list url and selects its products, or null when the url names no category. */
    ListQuery query(String url) {
        ListQuery q = new ListQuery();
        List<String> slugs = new ArrayList<>();
        String n = null;
        for (String segment : url.split("/")) {
            if (segment.contains("N-")) {
                n = segment.substring(segment.indexOf("N-") + 2);
            } else if (!segment.isEmpty()) {
                slugs.add(segment);
            }
        }
        List<Object> level = Json.array(menu.get("children"));
        StringBuilder path = new StringBuilder();
        for (String slug : slugs) {
            Map<String, Object> found = null;
            for (Object c : level) {
                if (slug.equals(Json.object(c).get("slug"))) {
                    found = Json.object(c);
                }
            }
            if (found == null) {
                return null;
            }
            q.category = found;
            path.append('/').append(slug);
            level = Json.array(found.get("children"));
        }
        if (n != null) {
            String[] tokens = n.split("-");
            try {
                if (q.category == null) {
                    q.category = menuCategory(Long.parseLong(tokens[0]));
                    path.append(pathOf(Json.array(menu.get("children")), Long.parseLong(tokens[0]), ""));
                }
                for (int i = 1; i < tokens.length; i++) {
                    int tilde = tokens[i].indexOf('~');
                    if (tilde < 0) {
                        return null;
                    }
                    String name = tokens[i].substring(0, tilde);
                    String value = tokens[i].substring(tilde + 1);
                    if (name.equals("prix") && value.equals("de") && i + 3 < tokens.length && tokens[i + 2].equals("a")) {
                        q.min = Long.parseLong(tokens[i + 1]);
                        q.max = Long.parseLong(tokens[i + 3]);
                        i += 3;
                    } else {
                        q.filters.put(name, value);
                    }
                }
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if (q.category == null) {
            return null;
        }
        q.categoryPath = path.toString();
        for (Object o : products) {
            Map<String, Object> p = Json.object(o);
            if (within(q.category, ((Number) p.get("category")).longValue())) {
                q.inCategory.add(p);
            }
        }
        return q;
    }

    /** Whether p passes the list's attribute filters but skip, and its price range if priced. */
    private static boolean passes(ListQuery q, Map<String, Object> p, String skip, boolean priced) {
        for (String[] f : FILTERS) {
            String wanted = q.filters.get(f[0]);
            if (!f[0].equals(skip) && wanted != null && !wanted.equals(slug((String) p.get(f[2])))) {
                return false;
            }
        }
        long price = Math.round(((Number) p.get("price")).doubleValue());
        return !priced || q.min == null || (price >= q.min && price <= q.max);
    }

    private static List<Map<String, Object>> select(ListQuery q, String skip, boolean priced) {
        List<Map<String, Object>> selected = new ArrayList<>();
        for (Map<String, Object> p : q.inCategory) {
            if (passes(q, p, skip, priced)) {
                selected.add(p);
            }
        }
        return selected;
    }

    /** A value as it stands in urls: lower case, no accents, no spaces or dashes. */
    static String slug(String value) {
        String plain = java.text.Normalizer.normalize(value, java.text.Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return plain.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "");
    }

    private static boolean within(Map<String, Object> category, long id) {
        if (((Number) category.get("id")).longValue() == id) {
            return true;
        }
        for (Object c : Json.array(category.get("children"))) {
            if (within(Json.object(c), id)) {
                return true;
            }
        }
        return false;
    }

    private static String pathOf(List<Object> level, long id, String prefix) {
        for (Object c : level) {
            Map<String, Object> category = Json.object(c);
            String path = prefix + "/" + category.get("slug");
            if (((Number) category.get("id")).longValue() == id) {
                return path;
            }
            String found = pathOf(Json.array(category.get("children")), id, path);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The product list of a category or filter url (ProductFetchTask), or null when unknown: the
     * attribute definitions, a ProductList control and a Filters control holding Couleur and
     * Matière (options with their count and url) and Prix (price bounds of the list without its
     * price range; its code ends in "_<category id>", the N- token PriceClickListener puts in its url).
     */
    Map<String, Object> productList(String url) {
        ListQuery q = query(url);
        if (q == null) {
            return null;
        }
        List<Object> listed = new ArrayList<>();
        for (Map<String, Object> p : select(q, null, true)) {
            Map<String, String> byLabel = attributeValues(p);
            List<Object> values = new ArrayList<>();
            for (String[] a : SHEET_ATTRIBUTES) {
                values.add(Json.obj("AttributeDefinitionCode", a[0], "Value", byLabel.get(a[1])));
            }
            listed.add(Json.obj("Id", p.get("id"), "Name", p.get("label"), "Attributes", values));
        }
        List<Object> filters = new ArrayList<>();
        for (String[] f : FILTERS) {
            Map<String, Long> counts = new LinkedHashMap<>();
            Map<String, String> labels = new LinkedHashMap<>();
            // Counted with the other filters only, so an option of the same filter can replace it.
            for (Map<String, Object> p : select(q, f[0], true)) {
                String value = (String) p.get(f[2]);
                counts.merge(slug(value), 1L, Long::sum);
                labels.put(slug(value), value);
            }
            List<Object> options = new ArrayList<>();
            for (Map.Entry<String, Long> e : counts.entrySet()) {
                options.add(Json.obj("Label", labels.get(e.getKey()), "Url", q.url(f[0], e.getKey()), "Count", e.getValue()));
            }
            filters.add(Json.obj("Code", f[0] + "_" + q.category.get("id"), "Label", f[1], "Options", options));
        }
        double min = 0;
        double max = 0;
        List<Map<String, Object>> unpriced = select(q, null, false);
        for (int i = 0; i < unpriced.size(); i++) {
            double price = ((Number) unpriced.get(i).get("price")).doubleValue();
            min = i == 0 ? price : Math.min(min, price);
            max = i == 0 ? price : Math.max(max, price);
        }
        filters.add(Json.obj("Code", "prix_" + q.category.get("id"), "Label", "Prix", "Min", min, "Max", max));
        List<Object> definitions = new ArrayList<>();
        for (String[] a : SHEET_ATTRIBUTES) {
            definitions.add(Json.obj("Code", a[0], "Label", a[1], "Group", a[2]));
        }
        return Json.obj(
            "Header", Json.obj("Controls", Json.list(Json.obj("__type", SHEET_DEFINITIONS, "Attributes", definitions))),
            "Zones", Json.list(Json.obj("Controls", Json.list(
                Json.obj("__type", PRODUCT_LIST, "Products", listed),
                Json.obj("__type", FILTER_LIST, "Filters", filters)))));
    }
}
