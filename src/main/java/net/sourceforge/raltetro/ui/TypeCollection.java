/*
 * An ArrayList of Type whose two methods delegate to add and return the list itself.
 */
package net.sourceforge.raltetro.ui;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.raltetro.model.Type;

public class TypeCollection extends ArrayList<Type> {

    public void addType(Type type){
        add(type);
    }

    public List<Type> getTypes(){
        return this;
    }





}
