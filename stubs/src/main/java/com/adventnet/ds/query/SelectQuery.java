// Stand-in for the host's select query: its SQL is toString(), with "?" for getValues().
package com.adventnet.ds.query;

import java.util.List;

public interface SelectQuery {

    void addSelectColumn(Column column);

    void setCriteria(Criteria criteria);

    List<Object> getValues();
}
