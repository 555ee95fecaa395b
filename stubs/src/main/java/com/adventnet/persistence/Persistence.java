// Stand-in for the host's persistence service: runs a select query.
package com.adventnet.persistence;

import com.adventnet.ds.query.SelectQuery;

public interface Persistence {

    DataObject get(SelectQuery query) throws Exception;
}
