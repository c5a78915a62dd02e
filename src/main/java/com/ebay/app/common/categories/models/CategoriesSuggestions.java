/*
 * Holds an ordered list of Suggestion objects and can rebuild that list from an Android Parcel
 * through CREATOR. Keywords are derived from each suggestion's name. Equality and hashing depend
 * only on the list contents, in order.
 */
package com.ebay.app.common.categories.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.common.models.Suggestion;

import java.util.ArrayList;
import java.util.List;

public class CategoriesSuggestions {
	private List<Suggestion> mSuggestions = new ArrayList<Suggestion>();

	public CategoriesSuggestions() {
	}

	public static final Parcelable.Creator<CategoriesSuggestions> CREATOR = new Parcelable.Creator<CategoriesSuggestions>() {
		public CategoriesSuggestions createFromParcel(Parcel in) {
			return new CategoriesSuggestions(in);
		}

		public CategoriesSuggestions[] newArray(int size) {
			return new CategoriesSuggestions[size];
		}
	};

	public CategoriesSuggestions(Parcel in) {
		// The list is filled in place, which works because the field initializer runs before the
		// constructor body. The class loader is used to instantiate the parcelled elements.
		in.readList(mSuggestions, getClass().getClassLoader());
	}

	public void add(Suggestion suggestion) {
		mSuggestions.add(suggestion);
	}

	public int size() {
		return mSuggestions.size();
	}

	public ArrayList<String> getKeywords() {
		ArrayList<String> suggestionStrings = new ArrayList<>();
		for (Suggestion suggestion : mSuggestions) {
			suggestionStrings.add(suggestion.getName());
		}
		return suggestionStrings;
	}
	
	public List<Suggestion> getSuggestions() {
		// Returns the live internal list, so changes a caller makes alter this object's equality
		// and hash code.
		return mSuggestions;
	}
	
	@Override
	public boolean equals(Object suggestionsObject) {
		boolean isEqual = false;
		
		if (this == suggestionsObject) {
			isEqual = true;
		} else if (suggestionsObject == null || getClass() != suggestionsObject.getClass()) {
			isEqual = false;
		} else {
			CategoriesSuggestions otherSuggestions = (CategoriesSuggestions) suggestionsObject;
			// Lists of different sizes are unequal. Same-size lists are compared pairwise and the
			// method returns false at the first mismatch; for example, [a, b] against [a, c] stops
			// at index 1.
			if (mSuggestions.size() == otherSuggestions.mSuggestions.size()) {
				for (int i = 0; i < mSuggestions.size(); i++) {
					if (!mSuggestions.get(i).equals(otherSuggestions.mSuggestions.get(i))) {
						return isEqual;
					}
				}
				isEqual = true;
			}
		}
		
		return isEqual;
	}
	
	@Override
	public int hashCode() {
		// Matches equals because both depend only on the ordered elements, so equal objects get
		// equal hashes.
		return mSuggestions.hashCode();
	}
}
