/*
 * Copies a request's settings between a RequestMethod model and the JavaFX controls of a request
 * editor, in both directions. saveRequestToMethod reads the controls right away and writes the
 * URL, verb, parameters, headers, auth, body and run properties into the model.
 * loadRequestFromMethod queues the reverse copy on the FX thread and also shows the matching auth
 * and body panes. Both methods go by the body radio labels ("none", "form-data", "raw" and so on),
 * and the form-data and url-encoded bodies share one formDataList. The nested row classes are the
 * editable table rows that both directions convert to and from KeyValuePair.
 */
package chr.com.collection;

import java.util.ArrayList;
import java.util.List;

import chr.com.collection.RequestMethod.AuthConfig;
import chr.com.collection.RequestMethod.AuthType;
import chr.com.collection.RequestMethod.BodyConfig;
import chr.com.collection.RequestMethod.BodyType;
import chr.com.collection.RequestMethod.HttpMethod;
import chr.com.collection.RequestMethod.KeyValuePair;
import chr.com.collection.RequestMethod.RequestProperties;
import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.PasswordField;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;

import org.fxmisc.richtext.CodeArea;

public class RequestSaveLoadHelper {
    
    /**
     * Overwrites the model's fields from the current control state on the calling thread, with no
     * Platform.runLater, so it should be called where reading the controls is allowed. Parameters
     * and headers always get new lists. Auth and body are only changed when the combo or radio
     * holds a known label, so an unknown label leaves the earlier auth or body settings as they
     * were.
     */
    public static void saveRequestToMethod(RequestMethod requestMethod,
                                          TextField url,
                                          ComboBox<String> method,
                                          ObservableList<ParamRow> paramsList,
                                          ObservableList<HeaderRow> headersList,
                                          ComboBox<String> authTypeCombo,
                                          TextArea tokenField,
                                          GridPane paneBasic,
                                          ToggleGroup bodyTypeGroup,
                                          ObservableList<FormDataRow> formDataList,
                                          CodeArea reqPayload,
                                          CodeArea reqJsonPayload,
                                          CodeArea reqXMLPayload,
                                          ComboBox<String> threadCount,
                                          ComboBox<String> retryCount,
                                          TextField reqthreaddelay,
                                          TextField reqtimeout,
                                          TextField reqCount,
                                          TextField schDuration,
                                          TextField schDelay) {
        
        requestMethod.setUrl(url.getText());
        // mapHttpMethod upper-cases the combo value, so a value such as "patch" still maps to
        // PATCH, and any unknown verb falls back to GET.
        requestMethod.setMethod(mapHttpMethod(method.getValue()));

        List<KeyValuePair> parameters = new ArrayList<>();
        // Rows whose name is null or only whitespace are dropped, so the trailing blank row that
        // loadRequestFromMethod appends for editing is never saved. A row with a name but a null
        // value is still kept.
        for (ParamRow row : paramsList) {
            if (!isEmpty(row.getName())) {
                parameters.add(new KeyValuePair(row.getName(), row.getValue(), row.getDescription()));
            }
        }
        requestMethod.setParameters(parameters);

        List<KeyValuePair> headers = new ArrayList<>();
        for (HeaderRow row : headersList) {
            if (!isEmpty(row.getName())) {
                headers.add(new KeyValuePair(row.getName(), row.getValue(), row.getDescription()));
            }
        }
        requestMethod.setHeaders(headers);

        AuthConfig authConfig = requestMethod.getAuthConfig();
        String authType = authTypeCombo.getValue();
        
        // Only the fields for the chosen type are written. Switching to Bearer Token sets the
        // token but leaves any stored username and password in authConfig untouched, and the
        // reverse also holds.
        if ("No Auth".equals(authType)) {
            authConfig.setAuthType(AuthType.NO_AUTH);
        } else if ("Bearer Token".equals(authType)) {
            authConfig.setAuthType(AuthType.BEARER_TOKEN);
            authConfig.setBearerToken(tokenField.getText());
        } else if ("Basic Auth".equals(authType)) {
            authConfig.setAuthType(AuthType.BASIC_AUTH);
            // The Basic Auth grid is read by cell position: column 1 of row 0 is the username and
            // column 1 of row 1 is the password. If a cell has no text control, getTextFieldValue
            // returns "" instead of null.
            authConfig.setUsername(getTextFieldValue(paneBasic, 0, 1));
            authConfig.setPassword(getTextFieldValue(paneBasic, 1, 1));
        }

        BodyConfig bodyConfig = requestMethod.getBodyConfig();
        // The selected toggle is cast to RadioButton, so the group must hold only RadioButtons.
        // With nothing selected the whole body block is skipped and bodyConfig keeps its previous
        // type and content.
        RadioButton selectedBodyType = (RadioButton) bodyTypeGroup.getSelectedToggle();
        if (selectedBodyType != null) {
            String bodyTypeText = selectedBodyType.getText();
            
            if ("none".equals(bodyTypeText)) {
                bodyConfig.setBodyType(BodyType.NONE);
            } else if ("form-data".equals(bodyTypeText)) {
                bodyConfig.setBodyType(BodyType.FORM_DATA);
                List<KeyValuePair> formData = new ArrayList<>();
                // FormDataRow has no description column, so each saved pair gets an empty
                // description.
                for (FormDataRow row : formDataList) {
                    if (!isEmpty(row.getName())) {
                        formData.add(new KeyValuePair(row.getName(), row.getValue(), ""));
                    }
                }
                bodyConfig.setFormData(formData);
            } else if ("x-www-form-urlencoded".equals(bodyTypeText)) {
                bodyConfig.setBodyType(BodyType.URL_ENCODED);
                List<KeyValuePair> urlEncoded = new ArrayList<>();
                // The url-encoded body is built from the same formDataList as form-data. Only the
                // selected radio decides whether the rows go to setFormData or to
                // setUrlEncodedData.
                for (FormDataRow row : formDataList) {
                    if (!isEmpty(row.getName())) {
                        urlEncoded.add(new KeyValuePair(row.getName(), row.getValue(), ""));
                    }
                }
                bodyConfig.setUrlEncodedData(urlEncoded);
            } else if ("raw".equals(bodyTypeText)) {
                bodyConfig.setBodyType(BodyType.RAW);
                bodyConfig.setRawContent(reqPayload.getText());
            } else if ("jsonPayload".equals(bodyTypeText)) {
                bodyConfig.setBodyType(BodyType.JSON);
                bodyConfig.setJsonContent(reqJsonPayload.getText());
            } else if ("xmlPayload".equals(bodyTypeText)) {
                bodyConfig.setBodyType(BodyType.XML);
                bodyConfig.setXmlContent(reqXMLPayload.getText());
            }
        }

        RequestProperties properties = requestMethod.getProperties();
        // Unlike the text fields below, the combo values go straight to Integer.parseInt, so a
        // null or non-numeric combo value makes NumberFormatException escape from this method.
        properties.setThreadCount(Integer.parseInt(threadCount.getValue()));
        properties.setRetryCount(Integer.parseInt(retryCount.getValue()));
        // Text fields fall back to defaults when they can't be parsed. For example, an empty delay
        // field gives 30000, and " 5" with a leading space also gives 30000, because parseInt does
        // not trim.
        properties.setThreadDelay(parseIntSafe(reqthreaddelay.getText(), 30000));
        properties.setTimeout(parseIntSafe(reqtimeout.getText(), 30000));
        properties.setRequestCount(parseIntSafe(reqCount.getText(), 1));
        properties.setScheduleDuration(parseIntSafe(schDuration.getText(), 10));
        properties.setScheduleDelay(parseIntSafe(schDelay.getText(), 10));

        System.out.println("✓ Request saved to: " + requestMethod.getName());
    }

    /**
     * Only the null check runs on the caller's thread. The rest of the model is read later, when
     * the queued runnable runs on the FX thread, so changes made to requestMethod before then show
     * up in the controls. Lists and panes are rebuilt from scratch each time, and an editable
     * blank row is appended to every table.
     */
    public static void loadRequestFromMethod(RequestMethod requestMethod,
                                            TextField url,
                                            ComboBox<String> method,
                                            ObservableList<ParamRow> paramsList,
                                            ObservableList<HeaderRow> headersList,
                                            ComboBox<String> authTypeCombo,
                                            TextArea tokenField,
                                            GridPane paneBasic,
                                            VBox paneNoAuth,
                                            VBox paneBearer,
                                            ToggleGroup bodyTypeGroup,
                                            ObservableList<FormDataRow> formDataList,
                                            CodeArea reqPayload,
                                            CodeArea reqJsonPayload,
                                            CodeArea reqXMLPayload,
                                            RadioButton noneRadio,
                                            RadioButton formDataRadio,
                                            RadioButton rawRadio,
                                            VBox formdata,
                                            VBox urlencoded,
                                            VBox rPayload,
                                            VBox jsonPayload,
                                            VBox xmlPayload,
                                            ComboBox<String> threadCount,
                                            ComboBox<String> retryCount,
                                            TextField reqthreaddelay,
                                            TextField reqtimeout,
                                            TextField reqCount,
                                            TextField schDuration,
                                            TextField schDelay) {
        
        if (requestMethod == null) {
            System.out.println("✗ Cannot load: RequestMethod is null");
            return;
        }

        // Every control update is put in one runnable, so the fields change together in one
        // FX-thread pass, even when this is called from a background thread.
        Platform.runLater(() -> {
            url.setText(requestMethod.getUrl() != null ? requestMethod.getUrl() : "");
            // The enum's toString text, such as "POST", is set as the combo value. Because save
            // upper-cases it again, a load followed by a save keeps the same verb.
            method.setValue(requestMethod.getMethod().toString());

            paramsList.clear();
            if (requestMethod.getParameters() != null) {
                for (KeyValuePair kvp : requestMethod.getParameters()) {
                    paramsList.add(new ParamRow(kvp.getKey(), kvp.getValue(), kvp.getDescription()));
                }
            }
            // The blank row gives the user a free row to type into. Save skips it because its name
            // is empty.
            paramsList.add(new ParamRow("", "", ""));

            headersList.clear();
            if (requestMethod.getHeaders() != null) {
                for (KeyValuePair kvp : requestMethod.getHeaders()) {
                    headersList.add(new HeaderRow(kvp.getKey(), kvp.getValue(), kvp.getDescription()));
                }
            }
            headersList.add(new HeaderRow("", "", ""));

            AuthConfig authConfig = requestMethod.getAuthConfig();
            if (authConfig != null) {
                // Each case shows exactly one of the three auth panes and hides the other two. If
                // authConfig is null, the combo and panes keep whatever the last loaded request
                // left there.
                switch (authConfig.getAuthType()) {
                    case NO_AUTH:
                        authTypeCombo.setValue("No Auth");
                        paneNoAuth.setVisible(true);
                        paneBearer.setVisible(false);
                        paneBasic.setVisible(false);
                        break;
                    case BEARER_TOKEN:
                        authTypeCombo.setValue("Bearer Token");
                        // A null token becomes "" so the text area never gets null.
                        tokenField.setText(authConfig.getBearerToken() != null ? authConfig.getBearerToken() : "");
                        paneNoAuth.setVisible(false);
                        paneBearer.setVisible(true);
                        paneBasic.setVisible(false);
                        break;
                    case BASIC_AUTH:
                        authTypeCombo.setValue("Basic Auth");
                        setTextFieldValue(paneBasic, 0, 1, authConfig.getUsername());
                        setTextFieldValue(paneBasic, 1, 1, authConfig.getPassword());
                        paneNoAuth.setVisible(false);
                        paneBearer.setVisible(false);
                        paneBasic.setVisible(true);
                        break;
                }
            }

            BodyConfig bodyConfig = requestMethod.getBodyConfig();
            if (bodyConfig != null) {
                // The shared form table is cleared for every body type, including NONE, RAW, JSON
                // and XML, so a request with a raw body loads with an empty form table.
                formDataList.clear();
                
                switch (bodyConfig.getBodyType()) {
                    case NONE:
                        // The none, form-data and raw radios are passed in directly. The
                        // url-encoded, JSON and XML radios are looked up by label through
                        // selectBodyType, so those labels must match the strings
                        // saveRequestToMethod compares against.
                        noneRadio.setSelected(true);
                        // Every case hides all five body panes first and then shows at most one,
                        // so panes left visible by the previous request never stay on screen
                        // together.
                        hideAllBodyPanes(formdata, urlencoded, rPayload, jsonPayload, xmlPayload);
                        break;
                    case FORM_DATA:
                        formDataRadio.setSelected(true);
                        if (bodyConfig.getFormData() != null) {
                            for (KeyValuePair kvp : bodyConfig.getFormData()) {
                                formDataList.add(new FormDataRow(kvp.getKey(), kvp.getValue()));
                            }
                        }
                        formDataList.add(new FormDataRow("", ""));
                        hideAllBodyPanes(formdata, urlencoded, rPayload, jsonPayload, xmlPayload);
                        formdata.setVisible(true);
                        break;
                    case URL_ENCODED:
                        selectBodyType(bodyTypeGroup, "x-www-form-urlencoded");
                        if (bodyConfig.getUrlEncodedData() != null) {
                            for (KeyValuePair kvp : bodyConfig.getUrlEncodedData()) {
                                formDataList.add(new FormDataRow(kvp.getKey(), kvp.getValue()));
                            }
                        }
                        formDataList.add(new FormDataRow("", ""));
                        hideAllBodyPanes(formdata, urlencoded, rPayload, jsonPayload, xmlPayload);
                        urlencoded.setVisible(true);
                        break;
                    case RAW:
                        rawRadio.setSelected(true);
                        // The CodeArea is cleared and then appended to, which replaces its
                        // content. A null body is loaded as empty text.
                        reqPayload.clear();
                        reqPayload.appendText(bodyConfig.getRawContent() != null ? bodyConfig.getRawContent() : "");
                        hideAllBodyPanes(formdata, urlencoded, rPayload, jsonPayload, xmlPayload);
                        rPayload.setVisible(true);
                        break;
                    case JSON:
                        selectBodyType(bodyTypeGroup, "jsonPayload");
                        reqJsonPayload.clear();
                        reqJsonPayload.appendText(bodyConfig.getJsonContent() != null ? bodyConfig.getJsonContent() : "");
                        hideAllBodyPanes(formdata, urlencoded, rPayload, jsonPayload, xmlPayload);
                        jsonPayload.setVisible(true);
                        break;
                    case XML:
                        selectBodyType(bodyTypeGroup, "xmlPayload");
                        reqXMLPayload.clear();
                        reqXMLPayload.appendText(bodyConfig.getXmlContent() != null ? bodyConfig.getXmlContent() : "");
                        hideAllBodyPanes(formdata, urlencoded, rPayload, jsonPayload, xmlPayload);
                        xmlPayload.setVisible(true);
                        break;
                }
            }

            RequestProperties properties = requestMethod.getProperties();
            if (properties != null) {
                // Numbers are shown as plain decimal strings, for example a 30000 timeout shows as
                // "30000", which saveRequestToMethod parses back. The thread and retry combos
                // receive the value as text even if it is not one of their items.
                threadCount.setValue(String.valueOf(properties.getThreadCount()));
                retryCount.setValue(String.valueOf(properties.getRetryCount()));
                reqthreaddelay.setText(String.valueOf(properties.getThreadDelay()));
                reqtimeout.setText(String.valueOf(properties.getTimeout()));
                reqCount.setText(String.valueOf(properties.getRequestCount()));
                schDuration.setText(String.valueOf(properties.getScheduleDuration()));
                schDelay.setText(String.valueOf(properties.getScheduleDelay()));
            }

            System.out.println("✓ Request loaded: " + requestMethod.getName());
        });
    }

    /**
     * Calling toUpperCase on the input means a null combo value throws NullPointerException here,
     * before any switch case is reached.
     */
    private static HttpMethod mapHttpMethod(String methodString) {
        switch (methodString.toUpperCase()) {
            case "GET": return HttpMethod.GET;
            case "POST": return HttpMethod.POST;
            case "PUT": return HttpMethod.PUT;
            case "DELETE": return HttpMethod.DELETE;
            case "PATCH": return HttpMethod.PATCH;
            case "HEAD": return HttpMethod.HEAD;
            case "OPTIONS": return HttpMethod.OPTIONS;
            default: return HttpMethod.GET;
        }
    }

    /**
     * Treats null, "" and whitespace-only strings such as "  " as empty. This decides which table
     * rows are persisted.
     */
    private static boolean isEmpty(String str) {
        return str == null || str.trim().isEmpty();
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well as for malformed text, so
     * both cases return defaultValue. A value out of int range, such as "99999999999", also
     * returns the default.
     */
    private static int parseIntSafe(String str, int defaultValue) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Scans the grid's children for a text control placed at the given row and column and returns
     * the text of the first match, or "" if there is none. Children with no explicit row or column
     * index report null and are skipped, even though GridPane lays them out at 0.
     */
    private static String getTextFieldValue(GridPane pane, int row, int col) {
        for (Node node : pane.getChildren()) {
            Integer nodeRow = GridPane.getRowIndex(node);
            Integer nodeCol = GridPane.getColumnIndex(node);
            
            // The Integer values are unboxed when compared with the int arguments, so the null
            // checks must come first to avoid a NullPointerException.
            if (nodeRow != null && nodeCol != null && nodeRow == row && nodeCol == col) {
                if (node instanceof TextField) {
                    return ((TextField) node).getText();
                } else if (node instanceof PasswordField) {
                    return ((PasswordField) node).getText();
                }
            }
        }
        return "";
    }

    /**
     * Unlike the getter, this keeps scanning after a match, so every text control in that cell
     * gets the value. A null value is written as "".
     */
    private static void setTextFieldValue(GridPane pane, int row, int col, String value) {
        for (Node node : pane.getChildren()) {
            Integer nodeRow = GridPane.getRowIndex(node);
            Integer nodeCol = GridPane.getColumnIndex(node);
            
            if (nodeRow != null && nodeCol != null && nodeRow == row && nodeCol == col) {
                if (node instanceof TextField) {
                    ((TextField) node).setText(value != null ? value : "");
                } else if (node instanceof PasswordField) {
                    ((PasswordField) node).setText(value != null ? value : "");
                }
            }
        }
    }

    /**
     * Selects the body radio whose text saveRequestToMethod reads for that body type.
     */
    private static void selectBodyType(ToggleGroup bodyTypeGroup, String text) {
        // Each toggle is cast to RadioButton, as in saveRequestToMethod. Selecting one through its
        // ToggleGroup deselects the others, and a label with no match leaves the current selection
        // unchanged.
        for (Toggle toggle : bodyTypeGroup.getToggles()) {
            if (text.equals(((RadioButton) toggle).getText())) {
                toggle.setSelected(true);
            }
        }
    }

    /**
     * Hides all five body panes so the caller can then make exactly one visible. The NONE case
     * calls it without showing any pane afterwards.
     */
    private static void hideAllBodyPanes(VBox formdata, VBox urlencoded, VBox rPayload, VBox jsonPayload, VBox xmlPayload) {
        formdata.setVisible(false);
        urlencoded.setVisible(false);
        rPayload.setVisible(false);
        jsonPayload.setVisible(false);
        xmlPayload.setVisible(false);
    }

    /**
     * A mutable row backing paramsList. Its name, value and description map one-to-one to a
     * KeyValuePair's key, value and description.
     */
    public static class ParamRow {
        private String name;
        private String value;
        private String description;

        public ParamRow(String name, String value, String description) {
            this.name = name;
            this.value = value;
            this.description = description;
        }

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }
        public String getDescription() { return description; }
        public void setDescription(String description) { this.description = description; }
    }

    /**
     * Has the same shape as ParamRow but backs headersList, so the two tables can be filled and
     * read separately.
     */
    public static class HeaderRow {
        private String name;
        private String value;
        private String description;

        public HeaderRow(String name, String value, String description) {
            this.name = name;
            this.value = value;
            this.description = description;
        }

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }
        public String getDescription() { return description; }
        public void setDescription(String description) { this.description = description; }
    }

    /**
     * Backs the shared form table used by both the form-data and url-encoded bodies. It has no
     * description, which is why saving gives those pairs an empty description.
     */
    public static class FormDataRow {
        private String name;
        private String value;

        public FormDataRow(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }
    }
}
