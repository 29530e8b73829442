// Stand-in for the maker's common game core: writes an object's state to text and reads it back.
package com.bralevo.ngm.games.common4.core.model;

public interface Serializer {

    String write();

    void parse(String serialized);
}
