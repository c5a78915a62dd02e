package com.ebay.app.common.models;

import android.text.TextUtils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Transient;

/**
 * A node in a tree whose head has no parent. Depth counts parents, so the head is 0 and its direct
 * children, the L1 items, are 1.
 */
public abstract class HierarchicalItem<T extends HierarchicalItem> {

    private static final int MAX_HIERARCHY_LENGTH = 36;
    protected String mId;
    protected String mIdName;
    protected String mName;
    protected List<T> mChildItems = new ArrayList<>();
    /**
     * Kept out of Simple XML serialization and never written by JsonAdapter. JsonAdapter.read
     * restores it from the nesting instead.
     */
    @Transient
    protected T mParentItem;

    public List<T> getChildren() {
        return mChildItems;
    }

    public String getHierarchyString() {
        StringBuilder name = new StringBuilder();

        name.append(getName());

        // Adds the parent's name only when the parent is not the head and the result stays within
        // MAX_HIERARCHY_LENGTH. For example, "Vehicles" above "Cars" gives "Vehicles > Cars" (15
        // chars). At most one ancestor is added.
        if(getParent() != null && getParent().getParent() != null && !TextUtils.isEmpty(getParent().getName())) {
            int hopedLength = name.length() + " > ".length() + getParent().getName().length();
            if(hopedLength <= MAX_HIERARCHY_LENGTH) {
                name.insert(0, " > ");
                name.insert(0, getParent().getName());
            }
        }

        return name.toString();
    }

    public String getId() {
        return mId;
    }

    public String getIdName() {
        return mIdName;
    }

    public String[] getIdNamesArray() {
        // Index i holds the id name of the ancestor at depth i + 1, ending with this item. The
        // head is left out, so a head gets an empty array.
        String[] idNames = new String[getTreeDepth()];

        HierarchicalItem currentItem = this;
        while (currentItem.getParent() != null) {
            T parentItem = (T) currentItem.getParent();

            idNames[currentItem.getTreeDepth() - 1] = currentItem.getIdName();

            currentItem = parentItem;
        }

        return idNames;
    }

    /**
     * Returns the so-called L1 item in the tree, which is the one directly below the head (the one with no parents).
     */
    public T getL1() {
        HierarchicalItem currentItem = this;

        /*
         * A head item has no parent, so we climb until the current item's parent has no parent.
         * The current item is then the L1 one.
         */
        while (currentItem.getParent() != null && currentItem.getParent().getParent() != null) {
            T parentItem = (T) currentItem.getParent();
            currentItem = parentItem;
        }
        return (T) currentItem;
    }

    /**
     * Returns the L1 or null item in the tree, which is the one directly below the head (the one with no parents).
     * The difference from {@link #getL1()} is that if the current item is the head, null will be returned.
     */
    public T getL1OrNull() {
        T l1 = getL1();
        if(l1.getParent() != null) {
            return l1;
        } else {
            return null;
        }
    }

    /**
     * Returns the so-called L2 item in the tree.
     */
    public T getL2() {
        HierarchicalItem currentItem = this;

        // Climbs while at least three ancestors remain, stopping at depth 2. An item at depth 1 or
        // 0 is returned unchanged, which getL2OrNull detects.
        while (currentItem.getParent() != null && currentItem.getParent().getParent() != null && currentItem.getParent().getParent().getParent() != null) {
            T parentItem = (T) currentItem.getParent();
            currentItem = parentItem;
        }
        return (T) currentItem;
    }

    /**
     * Returns the L2 or null item in the tree, which is the one directly below the L1.
     * The difference from {@link #getL2()} is that if the current item is not deep enough to be L2, null will be returned.
     */
    public T getL2OrNull() {
        T l2 = getL2();
        if(l2.getParent() != null && l2.getParent().getParent() != null) {
            return l2;
        } else {
            return null;
        }
    }

    /**
     * Returns the so-called L3 item in the tree.
     */
    public T getL3() {
        HierarchicalItem currentItem = this;

        // Same pattern as getL2, stopping at depth 3.
        while (currentItem.getParent() != null && currentItem.getParent().getParent() != null && currentItem.getParent().getParent().getParent() != null && currentItem.getParent().getParent().getParent().getParent() != null) {
            T parentItem = (T) currentItem.getParent();
            currentItem = parentItem;
        }
        return (T) currentItem;
    }

    /**
     * Returns the L3 or null item in the tree, which is the one directly below the L2.
     * The difference from {@link #getL3()} is that if the current item is not deep enough to be L3, null will be returned.
     */
    public T getL3OrNull() {
        T l3 = getL3();
        if(l3.getParent() != null && l3.getParent().getParent() != null && l3.getParent().getParent().getParent() != null) {
            return l3;
        } else {
            return null;
        }
    }

    /**
     * Returns the so-called L4 item in the tree.
     */
    public T getL4() {
        HierarchicalItem currentItem = this;

        // Same pattern as getL2, stopping at depth 4.
        while (currentItem.getParent() != null && currentItem.getParent().getParent() != null && currentItem.getParent().getParent().getParent() != null && currentItem.getParent().getParent().getParent().getParent() != null && currentItem.getParent().getParent().getParent().getParent().getParent() != null) {
            T parentItem = (T) currentItem.getParent();
            currentItem = parentItem;
        }
        return (T) currentItem;
    }

    /**
     * Returns the L4 or null item in the tree, which is the one directly below the L3.
     * The difference from {@link #getL4()} is that if the current item is not deep enough to be L4, null will be returned.
     */
    public T getL4OrNull() {
        T l4 = getL4();
        if(l4.getParent() != null && l4.getParent().getParent() != null && l4.getParent().getParent().getParent() != null && l4.getParent().getParent().getParent().getParent() != null) {
            return l4;
        } else {
            return null;
        }
    }

    public String getName() {
        return mName;
    }

    public String[] getNamesArray() {
        // Same layout as getIdNamesArray, but with display names.
        String[] names = new String[getTreeDepth()];

        HierarchicalItem currentItem = this;
        while (currentItem.getParent() != null) {
            T parentItem = (T) currentItem.getParent();

            names[currentItem.getTreeDepth() - 1] = currentItem.getName();

            currentItem = parentItem;
        }

        return names;
    }

    public T getParent() {
        return mParentItem;
    }

    /**
     * @return The number of parents this item has, including heads at the top.
     */
    public int getTreeDepth() {
        HierarchicalItem currentItem = this;
        int depth = 0;
        while (currentItem.getParent() != null) {
            T parentItem = (T) currentItem.getParent();
            depth++;
            currentItem = parentItem;
        }

        return depth;
    }

    public boolean equalsOrHasParent(String id) {
        return id != null && (id.equals(getId()) || hasParent(id));
    }

    public boolean hasParent(String id) {
        HierarchicalItem currentItem = this;
        // Checks every ancestor up to and including the head, but not this item itself.
        // equalsOrHasParent adds that check and rejects a null id.
        while (currentItem.getParent() != null) {
            T parentItem = (T) currentItem.getParent();

            if (parentItem.getId().equals(id)) {
                return true;
            }

            currentItem = parentItem;
        }

        return false;
    }

    /**
     * The parent links of the new children are not touched here.
     */
    public void setChildItems(List<T> childItems) {
        this.mChildItems = childItems;
    }

    /**
     * Gson adapter for the tree. Parents are not written; reading rebuilds them from the nesting
     * of the children array.
     */
    public abstract static class JsonAdapter<T extends HierarchicalItem> extends TypeAdapter<T> {

        protected static final String ID = "id";
        protected static final String NAME = "name";
        private static final String ID_NAME = "idname";
        private static final String CHILDREN = "chldrn";

        @Override
        public T read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }

            T instance = getEmptyItem();

            reader.beginObject();
            // readAdditional must consume exactly the value of each key it receives, or this loop
            // reads out of step.
            while (reader.peek() != JsonToken.END_OBJECT) {
                String name = reader.nextName();
                switch (name) {
                    case ID:
                        instance.mId = readString(reader);
                        break;
                    // The key must match the one write uses. Each child is read recursively and
                    // linked back to this instance.
                    case CHILDREN:
                        reader.beginArray();
                        while (reader.peek() != JsonToken.END_ARRAY) {
                            T child = read(reader);
                            child.mParentItem = instance;
                            instance.mChildItems.add(child);
                        }
                        reader.endArray();
                        break;
                    case NAME:
                        instance.mName = readString(reader);
                        break;
                    case ID_NAME:
                        instance.mIdName = readString(reader);
                        break;
                    default:
                        readAdditional(instance, name, reader);
                        break;
                }
            }
            reader.endObject();

            return instance;
        }

        @Override
        public void write(JsonWriter writer, T instance) throws IOException {
            if (instance == null) {
                writer.nullValue();
                return;
            }

            // Field order here does not matter to read, which dispatches on names.
            writer.beginObject();
            writeStringValue(ID, instance.mId, writer);
            writeStringValue(NAME, instance.mName, writer);
            writeStringValue(ID_NAME, instance.mIdName, writer);
            writer.name(CHILDREN);
            writer.beginArray();
            for (Object c : instance.mChildItems) {
                write(writer, (T) c);
            }
            writer.endArray();
            // Written after the children, so subclass fields follow the whole subtree in the
            // output.
            writeAdditional(writer, instance);
            writer.endObject();
        }

        protected abstract T getEmptyItem();

        protected abstract void readAdditional(T instance, String name, JsonReader reader) throws IOException;

        protected abstract void writeAdditional(JsonWriter writer, T instance) throws IOException;

        protected String readString(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }
            return reader.nextString();
        }

        /**
         * Null reads as 0, so a null and a stored 0 cannot be told apart. readInt does the same.
         */
        protected double readDouble(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return 0d;
            }
            return reader.nextDouble();
        }

        protected int readInt(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return 0;
            }
            return reader.nextInt();
        }

        protected ArrayList<String> readList(JsonReader reader) throws IOException {
            ArrayList<String> stringList = new ArrayList<>();

            // Null reads as an empty list rather than null.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
            } else {
                reader.beginArray();
                while (reader.hasNext()) {
                    stringList.add(reader.nextString());
                }
                reader.endArray();
            }

            return stringList;
        }

        /**
         * values must not be null, since it is iterated directly.
         */
        protected void writeArrayValue(String name, List<String> values, JsonWriter writer) throws IOException {
            writer.name(name);
            writer.beginArray();
            for (String value : values) {
                writer.value(value);
            }
            writer.endArray();
        }

        protected void writeDoubleValue(String name, double value, JsonWriter writer) throws IOException {
            writer.name(name);
            writer.value(value);
        }

        protected void writeIntValue(String name, int value, JsonWriter writer) throws IOException {
            writer.name(name);
            writer.value((long) value);
        }

        /**
         * A null string is written as JSON null, which readString turns back into null.
         */
        protected void writeStringValue(String name, String value, JsonWriter writer) throws IOException {
            writer.name(name);
            if (value == null) {
                writer.nullValue();
            } else {
                writer.value(value);
            }
        }
    }
}
