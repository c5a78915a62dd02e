/*
 * Category is a node in the category tree, built on HierarchicalItem's id, name, idName, parent
 * and child fields, plus a list of string flags and a maximum location level. Equality and hashing
 * compare these fields and the child list, but only the parent's id. Helpers filter children by
 * the freebie id or the HiddenOnBuySide flag and decide whether a node is postable or
 * second-level. A nested JSON adapter adds the flags and the level to what the base adapter
 * handles.
 */
package com.ebay.app.common.categories.models;

import com.ebay.app.common.models.HierarchicalItem;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@com.google.gson.annotations.JsonAdapter(Category.JsonAdapter.class)
public class Category
  extends HierarchicalItem<Category>
{
  /**
   * Both level constants are -1, so a level of -1 on its own cannot tell "all levels" from
   * "default".
   */
  public static final int ALL_LOCATION_LEVELS = -1;
  public static final int DEFAULT_LOCATION_LEVEL = -1;
  public static final String hiddenForSearchFlag = "HiddenOnBuySide";
  /**
   * A list, so duplicate flags are kept and their order affects equals and hashCode.
   */
  private List<String> mFlags = new ArrayList<>();
  private int mMaxLocationLevel;

  private Category()
  {
  }

  public Category(Category parent, String id, String name, String idName, int maxLocationLevel)
  {
    this.mId = id;
    this.mName = name;
    this.mIdName = idName;
    this.mParentItem = parent;
    this.mMaxLocationLevel = maxLocationLevel;
  }

  public void addFlag(String flag)
  {
    this.mFlags.add(flag);
  }

  @Override
  public boolean equals(Object other)
  {
    if (this == other)
      return true;
    if ((other == null) || (Category.class != other.getClass()))
      return false;
    Category category = (Category)other;
    if (this.mMaxLocationLevel != category.mMaxLocationLevel)
      return false;
    // Null-safe comparison: two null ids are equal, and one null id makes the categories differ.
    if (this.mId != null ? !this.mId.equals(category.mId) : category.mId != null)
      return false;
    if (this.mName != null ? !this.mName.equals(category.mName) : category.mName != null)
      return false;
    if (this.mIdName != null ? !this.mIdName.equals(category.mIdName) : category.mIdName != null)
      return false;
    // parents are compared by id only
    if (this.mParentItem != null)
    {
      // Comparing parents only by id also stops recursion: the child-list check below calls equals
      // on each child, and a full parent comparison there would loop back through the tree.
      if ((category.mParentItem == null) || (!((Category)this.mParentItem).mId.equals(((Category)category.mParentItem).mId)))
        return false;
    }
    else if (category.mParentItem != null)
    {
      return false;
    }
    if (!this.mChildItems.equals(category.mChildItems))
      return false;
    return this.mFlags.equals(category.mFlags);
  }

  public List<Category> getChildCategoriesWithoutFreebie()
  {
    List<Category> children = new ArrayList<>();
    for (Category category : this.mChildItems)
    {
      // 55555 is the freebie category id
      if (!"55555".equals(category.getId()))
        children.add(category);
    }
    return children;
  }

  public List<Category> getChildCategoriesWithoutHiddenForSearch()
  {
    List<Category> children = new ArrayList<>();
    for (Category category : this.mChildItems)
    {
      if (!category.hiddenForSearch())
        children.add(category);
    }
    return children;
  }

  public int getMaxLocationLevel()
  {
    return this.mMaxLocationLevel;
  }

  @Override
  public int hashCode()
  {
    // Uses the same fields as equals, with the parent reduced to its id hash, so equal categories
    // hash alike.
    int result = this.mId != null ? this.mId.hashCode() : 0;
    result = 31 * result + (this.mName != null ? this.mName.hashCode() : 0);
    result = 31 * result + (this.mIdName != null ? this.mIdName.hashCode() : 0);
    result = 31 * result + this.mMaxLocationLevel;
    result = 31 * result + this.mChildItems.hashCode();
    result = 31 * result + (this.mParentItem != null ? ((Category)this.mParentItem).mId.hashCode() : 0);
    return 31 * result + this.mFlags.hashCode();
  }

  public boolean hiddenForSearch()
  {
    return this.mFlags.contains("HiddenOnBuySide");
  }

  public boolean isL2Category()
  {
    // Example: in root R > A > B, B's parent is A and its grandparent R has no parent, so B
    // returns true; A and R return false.
    boolean result = false;
    Category parent = (Category)this.mParentItem;
    if (parent != null)
    {
      Category grandParent = (Category)parent.getParent();
      if ((grandParent != null) && (grandParent.getParent() == null))
        result = true;
    }
    return result;
  }

  public boolean isPostable()
  {
    // A category is postable only if it is a leaf whose id is neither the freebie id "55555" nor
    // "0".
    return (getChildren().size() == 0) && (!getId().equals("55555")) && (!getId().equals("0"));
  }

  @Override
  public String toString()
  {
    return "id=" + (this.mId == null ? "<null>" : this.mId)
        + "; name=" + (this.mName == null ? "<null>" : this.mName)
        + "; idName=" + (this.mIdName == null ? "<null>" : this.mIdName)
        + "; maxLocationLevel=" + this.mMaxLocationLevel;
  }

  /**
   * Adds the "flgs" and "maxLvl" JSON keys to the fields the base HierarchicalItem adapter reads
   * and writes.
   */
  static class JsonAdapter extends HierarchicalItem.JsonAdapter<Category> {
    private static final String FLAGS = "flgs";
    private static final String MAX_LOCATION_LEVEL = "maxLvl";

    @Override
    protected Category getEmptyItem() {
      // The private constructor leaves mMaxLocationLevel at Java's default 0, so a JSON category
      // without "maxLvl" ends up at 0, not -1.
      return new Category();
    }

    @Override
    protected void readAdditional(Category category, String name, JsonReader reader) throws IOException
    {
      switch (name)
      {
      case FLAGS:
        reader.beginArray();
        // Reads strings until the closing bracket; an empty array adds nothing, and values are
        // appended to any flags already present.
        while (reader.peek() != JsonToken.END_ARRAY)
        {
          category.mFlags.add(reader.nextString());
        }
        reader.endArray();
        break;
      case MAX_LOCATION_LEVEL:
        category.mMaxLocationLevel = reader.nextInt();
        break;
      default:
        break;
      }
    }

    @Override
    protected void writeAdditional(JsonWriter writer, Category category) throws IOException
    {
      // The level is always written, then the flags as an array; with no flags the array is
      // written empty.
      writer.name(MAX_LOCATION_LEVEL);
      writer.value(category.mMaxLocationLevel);
      writer.name(FLAGS);
      writer.beginArray();
      for (String flag : category.mFlags)
      {
        writer.value(flag);
      }
      writer.endArray();
    }
  }
}
