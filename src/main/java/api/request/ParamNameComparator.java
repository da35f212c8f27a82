/*
 * Orders NameValuePair objects by name alone with String.compareTo; pairs with equal names compare
 * as equal.
 */
package api.request;

import java.util.Comparator;

import org.apache.http.NameValuePair;

final class ParamNameComparator implements Comparator {
    @Override
    public final int compare(Object object1, Object object2)
    {
        NameValuePair aName = (NameValuePair) object1;
        NameValuePair bName = (NameValuePair) object2;

        return aName.getName().compareTo(bName.getName());
    }
}
