package hp.ov.jovw;

import java.util.Vector;

/**
 * SymbolVector is a vector of Symbol objects
 * and provides method signatures and access methods modelled
 * on the standard Java Vector class, but with methods specific
 * to its contents.
 */
class SymbolVector
{
	protected Vector symbols;

	/**
	 * Constructor specifying the initial size of the Vector.
	 *
	 * @param initialSize The initial size of the Vector.
	 */
	public SymbolVector(int initialSize)
	{
		symbols = new Vector(initialSize);
	}

	/**
	 * Default constructor.
	 */
	public SymbolVector()
	{
		symbols = new Vector();
	}

	/**
	 * Get the number of elements in this Vector.
	 *
	 * @return The number of elements in this Vector.
	 */
	public int size()
	{
		return symbols.size();
	}

	/**
	 * Determines whether the Vector is empty.
	 *
	 * @return boolean True if empty, false otherwise.
	 */
	public boolean isEmpty()
	{
		return symbols.isEmpty();
	}

	/**
	 * Determine whether the specified Symbol is in this Vector.
	 *
	 * @param symbol The specified Symbol.
	 * @return boolean True if in this Vector, false otherwise.
	 */
	public boolean containsSymbol(Symbol symbol)
	{
		return symbols.contains(symbol);
	}

	/**
	 * Get the index of the first occurrence of the specified Symbol
	 * in this SymbolVector.
	 *
	 * @param symbol The specified Symbol.
	 * @return The index of the specified Symbol or -1 if not in this
	 * SymbolVector.
	 */
	public int indexOfSymbol(Symbol symbol)
	{
		return symbols.indexOf(symbol);
	}

	/**
	 * Get the index of the first occurrence of the specified Symbol
	 * in this SymbolVector.
	 *
	 * @param symbol The specified Symbol.
	 * @param index The index to start the search at.
	 * @return The index of the specified Symbol or -1 if not in this
	 * SymbolVector.
	 */
	public int indexOfSymbol(Symbol symbol, int index)
	{
		return symbols.indexOf(symbol, index);
	}

	/**
	 * Get the index of the last occurrence of the specified Symbol
	 * in this SymbolVector.
	 *
	 * @param symbol The specified Symbol.
	 * @return The index of the specified Symbol or -1 if not in this
	 * SymbolVector.
	 */
	public int lastIndexOfSymbol(Symbol symbol)
	{
		return symbols.lastIndexOf(symbol);
	}

	/**
	 * Get the index of the last occurrence of the specified Symbol
	 * in this SymbolVector.
	 *
	 * @param symbol The specified Symbol.
	 * @param index The index to start the search at.
	 * @return The index of the specified Symbol or -1 if not in this
	 * SymbolVector.
	 */
	public int lastIndexOfSymbol(Symbol symbol, int index)
	{
		return symbols.lastIndexOf(symbol, index);
	}

	/**
	 * Returns the Symbol at the specified index of this SymbolVector.
	 *
	 * @param index The specified index.
	 * @return The Symbol at the specified index.
	 */
	public Symbol symbolAt(int index)
	{
		// An index outside 0..size()-1 throws ArrayIndexOutOfBoundsException.
		return (Symbol)symbols.elementAt(index);
	}

	/**
	 * Get the first Symbol in this SymbolVector.
	 *
	 * @return The first Symbol.
	 */
	public Symbol firstSymbol()
	{
		// Throws NoSuchElementException when empty; lastSymbol does the same.
		return (Symbol)symbols.firstElement();
	}

	/**
	 * Get the last Symbol in this SymbolVector.
	 */
	public Symbol lastSymbol()
	{
		return (Symbol)symbols.lastElement();
	}

	/**
	 * Set the Symbol at a particular index
	 */
	public void setSymbolAt(Symbol s, int index)
	{
		symbols.setElementAt(s, index);
	}

	/**
	 * Remove the Symbol at the specified index.
	 */
	public void removeSymbolAt(int index)
	{
		symbols.removeElementAt(index);
	}

	/**
	 * Insert a Symbol at the specified index.
	 */
	public void insertSymbolAt(Symbol s, int index)
	{
		// index may equal size() to append; assemblePath passes 0 to prepend.
		symbols.insertElementAt(s, index);
	}

	/**
	 * Add a Symbol to this SymbolVector.
	 */
	public void addSymbol(Symbol s)
	{
		symbols.addElement(s);
	}

	/**
	 * Remove the Symbol specified from this SymbolVector.
	 *
	 * @return boolean Whether the Symbol was successfully removed.
	 */
	public boolean removeSymbol(Symbol s)
	{
		return symbols.removeElement(s);
	}

	/**
	 * Remove all Symbol's from this SymbolVector.
	 */
	public void removeAllSymbols()
	{
		symbols.removeAllElements();
	}

	/**
	 * Copies the contents of this SymbolVector into a new SymbolVector
	 * with the same capacity and returns a reference to the new SymbolVector.
	 * Note: this clones the SymbolVector only; the Symbol's
	 * in this SymbolVector are copied by reference, therefore their
	 * contents may change.
	 */
	public Object clone()
	{
		SymbolVector v = new SymbolVector(symbols.capacity());
		for(int i = 0; i < symbols.size(); i++)
		{
			v.addSymbol(symbolAt(i));
		}
		return (Object)v;
	}

	/**
	 * Returns a String representation of the symbols
	 * separated by '/'
	 * ex. theRoot/aMap/aChild/ (withIds is false)
	 * ex. theRoot[23]/aMap[35]/aChild[300]/ (withIds is true)
	 */
	public String toPathString(boolean withIds)
	{
		// Every label ends with '/', including the last, and an empty vector gives an empty
		// string.
		StringBuffer result = new StringBuffer("");
		int numSymbols = this.symbols.size();
		for(int i = 0; i < numSymbols; i++)
		{
			Symbol aSymbol = this.symbolAt(i);
			if(withIds)
			{
				result.append(aSymbol.label() + "[" + aSymbol.id() + "]/");
			}
			else
			{
				result.append(aSymbol.label() + "/");
			}
		}
		return new String(result);
	}
}
