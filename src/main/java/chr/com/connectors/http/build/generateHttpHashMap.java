/*
 * Turns the rows of the header and parameter tables into name-to-value maps, keeping only rows
 * whose checkbox is active. It then resolves ${...} placeholders in the values against the "DEV"
 * entries of the environment config via hashMapReplaceEnvConfig.
 */
package chr.com.connectors.http.build;

import chr.com.ui.http.tables.chrHeaderTable;
import chr.com.ui.http.tables.chreditableTable;

import java.util.Map;
import java.util.stream.Collectors;

import javafx.collections.ObservableList;

public class generateHttpHashMap {

    public Map<String,String> getHeaderHashMap(ObservableList<chrHeaderTable.headerSchema> headerData)throws Exception{
        //Getting the schema for Header
        Map<String, String> headersMap = headerData.stream()
                .filter(kv -> kv              // check if checkbox is selected
                        .isActive())
                .collect(Collectors.toMap(chrHeaderTable.headerSchema::getName,// name -> value
                        chrHeaderTable.headerSchema::getValue));

        return new hashMapReplaceEnvConfig().replaceEnvConfig(headersMap,"DEV");

    }

    public Map<String,String> getParamsHashMap(ObservableList<chreditableTable.apiInputSchema> paramData)throws Exception{
        //Getting the schema for Parameters
        Map<String, String> paramsMap = paramData.stream()
                .filter(kv -> kv              // check if checkbox is selected
                        .isActive())
                .collect(Collectors.toMap(chreditableTable.apiInputSchema::getName,// name -> value
                        chreditableTable.apiInputSchema::getValue));

        return new hashMapReplaceEnvConfig().replaceEnvConfig(paramsMap,"DEV");

    }


}
