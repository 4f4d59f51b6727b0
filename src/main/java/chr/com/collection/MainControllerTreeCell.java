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

        // Cells are reused, so text, icon and menu are cleared to avoid showing a previous item.
        if (empty || item == null) {
            setText(null);
            setGraphic(null);
            setContextMenu(null);
        } else {
        	 getIcons icons = new getIcons();
            if (item instanceof Collection) {
                // The icon already shows the collection's text.
                setText(null);
                setGraphic(icons.getMethodIconCollection(item.toString()));
                setContextMenu(controller.createCollectionContextMenu((Collection) item, getTreeItem()));
            } else if (item instanceof RequestMethod) {
                RequestMethod method = (RequestMethod) item;
                String methodName = method.toString();
                // The label must contain a hyphen, or index 1 throws. The text before the first
                // hyphen picks the icon, and only the text up to the next hyphen is shown.
                String[] leftrigth = methodName.split("-");
                setGraphic(icons.getMethodIconCollection(leftrigth[0].trim()));
                
                setText("- " + leftrigth[1].trim());
                setContextMenu(controller.createMethodContextMenu(method, getTreeItem()));
            }
        }
    }

}
