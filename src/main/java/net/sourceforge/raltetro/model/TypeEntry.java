/*
 * Holds the label and display settings for one field of an entry type. These are its name, an
 * optional graphic of any class, whether the field may be hidden and whether it is currently
 * shown.
 */
package net.sourceforge.raltetro.model;

public class TypeEntry {

    /**
     * The no-argument constructor keeps these defaults: no name, no graphic, not hidable and
     * visible.
     */
    private String name = null;

    private Object graphic = null;

    private boolean hidable = false;

    private boolean visible = true;

    public TypeEntry() {
	}

    public TypeEntry(String name, Object graphic, boolean hidable, boolean visible) {
        super();
        this.name = name;
        this.graphic = graphic;
        this.hidable = hidable;
        this.visible = visible;
    }
    
    /**
     * Same as the full constructor, with no graphic.
     */
    public TypeEntry(String name, boolean hidable, boolean visible) {
    	this(name, null, hidable, visible);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGraphic(Object graphic) {
        this.graphic = graphic;
    }

    public void setHidable(boolean hidable) {
        this.hidable = hidable;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getName() {
        return name;
    }

    public Object getGraphic() {
        return graphic;
    }

    public boolean getHidable() {
        return hidable;
    }

    public boolean getVisible() {
        return visible;
    }

		@Override
		public String toString() {
			return "TypeEntry [name=" + name + ", graphic=" + graphic + ", hidable=" + hidable + ", visible=" + visible
					+ "]";
		}
}
