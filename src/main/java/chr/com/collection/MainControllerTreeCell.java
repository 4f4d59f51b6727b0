/*
 * Draws one row of the collection tree, showing collections as an icon only and request methods as
 * an icon plus a label. Each row gets a context menu built by the shared controller for that item
 * and its tree node.
 */
package chr.com.collection;

import chr.util.getIcons;

import javafx.scene.control.TreeCell;

class MainControllerTreeCell extends TreeCell<Object> {
	
	private final MainController controller;
	
	MainControllerTreeCell(MainController controller) {
		super();
		this.controller = controller;
	}

	@Override
    protected void updateItem(Object item, boolean empty) {
        super.updateItem(item, empty);

        // Cells are reused for different rows, so text, icon and menu are cleared to keep nothing
        // from the previous item.
        if (empty || item == null) {
            setText(null);
            setGraphic(null);
            setContextMenu(null);
        } else {
            if (item instanceof Collection) {
                // The icon already shows the collection's text.
                setText(null);
                setGraphic(getIcons.getMethodIconCollection(item.toString()));
                setContextMenu(controller.createCollectionContextMenu((Collection) item, getTreeItem()));
            } else if (item instanceof RequestMethod) {
                RequestMethod method = (RequestMethod) item;
                // The text before the first hyphen picks the icon and the text after it becomes
                // the label. For example, "GET - Users" gives the GET icon and "- Users", while
                // "GET - a-b" shows only "- a".
                String[] leftRight = method.toString().split("-");
                setGraphic(getIcons.getMethodIconCollection(leftRight[0].trim()));
                
                setText("- " + leftRight[1].trim());
                setContextMenu(controller.createMethodContextMenu(method, getTreeItem()));
            }
        }
    }

}
