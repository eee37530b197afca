package net.sourceforge.raltetro.model;

import java.util.Observable;

/**
 * Observable object used to signal components when the use of types,
 * the used type or the type group changes.
 */
public class UseTypesObservable extends Observable {

    private boolean isUseTypes = false;
    private Type usedType = null;
    /**
     * Uses the same group values as TypeComboBoxModel: "default", "user" or "both".
     */
    private String groupTypes = "both";

    public UseTypesObservable() {
        super();
    }

    public void setUseTypes(boolean isUseTypes, Type usedType, String groupTypes) {
        this.isUseTypes = isUseTypes;
        this.usedType = usedType;
        this.groupTypes = groupTypes;

        // One notice after all three fields are set. No argument is passed, so observers read the
        // getters.
        super.setChanged();
        notifyObservers();
    }

    public boolean isUseTypes() {
        return isUseTypes;
    }

    public Type getUsedType() {
        return usedType;
    }

    public String getGroupTypes() {
        return groupTypes;
    }
}
