/*
 * Holds one host, name and value entry plus a selection flag, each as a JavaFX observable
 * property, so listeners or bindings can track changes. The plain getters read the current values
 * of the same properties the accessors expose, so changes made through a property show up there.
 */
package chr.com.connectors.http.response.cookies;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class ConfigRow {

	private final BooleanProperty selected;
	private final StringProperty host;
	private final StringProperty name;
	private final StringProperty value;

	public ConfigRow(String host, String name, String value) {

		// Every new row starts unselected; the constructor takes no argument for the flag, so only
		// selectedProperty() can change it.
		this.selected = new SimpleBooleanProperty(false);
		this.host = new SimpleStringProperty();
		this.name = new SimpleStringProperty();
		this.value = new SimpleStringProperty();
		
		// Null arguments are stored as they are, and the matching getter then returns null.
		this.host.set(host);
		this.name.set(name);
		this.value.set(value);
	}

	public BooleanProperty selectedProperty() {
		return selected;
	}

	public StringProperty hostProperty() {
		return host;
	}

	public StringProperty nameProperty() {
		return name;
	}

	public StringProperty valueProperty() {
		return value;
	}

	public String getHost() {
		return host.get();
	}

	public String getName() {
		return name.get();
	}

	public String getValue() {
		return value.get();
	}
}
