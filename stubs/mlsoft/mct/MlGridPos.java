/*
 * STAND-IN, not part of the product: a small working replacement for the part of the Microline
 * Component Toolkit that the presenter uses, written from its callers.
 */
package mlsoft.mct;

/**
 * A cell position: row and column, each with its type (0 heading, 1 content).
 */
public class MlGridPos {
    public int rowType;
    public int row;
    public int columnType;
    public int column;

    public MlGridPos() {
    }

    MlGridPos(int row, int column) {
	this.rowType = 1;
	this.row = row;
	this.columnType = 1;
	this.column = column;
    }
}
