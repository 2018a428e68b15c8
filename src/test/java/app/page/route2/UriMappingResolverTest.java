package app.page.route2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The router's path rewriter maps old routes to their new pages and keeps the query. */
public class UriMappingResolverTest {

    @Test
    public void mappedRoute_keepsItsQuery() {
        assertEquals("/app/page/bankcard/list?from=setting", new UriMappingResolver().forString("/page/bankcard?from=setting"));
    }
}
