package com.adventnet.zoho.show.build;

import Show.Fields.GeometryField.PresetShapeGeometry;
import Show.Fields.StrokeField.CapType;
import Show.Fields.StrokeField.Size;
import Show.Fields.StrokeField.StrokeType;

import com.show.protobuf.Internal.EnumLiteMap;
import com.zoho.common.TweakProtos.Tweak;
import com.zoho.common.TweakProtos.Tweak.TweakMode;
import com.zoho.components.server.util.IOUtil;
import com.zoho.shapes.ColorTweaksProtos.ColorTweaks;
import com.zoho.shapes.HSLTweakProtos.HSLTweak;
import com.zoho.shapes.build.PresetShapeProtos.PresetShape;
import com.zoho.shapes.build.PresetShapeProtos.PresetShape.PathList;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * Helpers that build preset shape protobuf messages (paths, fills, strokes,
 * handles and modifiers), look up shapes by name, save binary data to files, and
 * convert enum values into hash maps.
 */
public class PresetShapeCreator {

    private static Logger logger = Logger.getLogger(PresetShapeCreator.class.getName());
    
    public static void putStroke(HashMap hashMap, StrokeType type, String value) {
    // The key is the enum's string form, so a second call with the same type replaces the earlier
    // value.
    String stroketype = ""+type;
    
    hashMap.put(stroketype, value);
    
    }

    public static void putMarker(HashMap hashMap, Size type, String value) {
    String marker = ""+type;
    hashMap.put(marker, value);
    
    } 
    
    public static void putCaptype(HashMap hashMap, CapType type, String value) {
    String captype = ""+type;
    hashMap.put(captype, value);
    
    } 

    public static void setPathList(PresetShape.Builder shape, PathList.FillXMLType fillType, String fillTweak, PresetShape.PathList.FillXMLType strokeType) 
      {
    
       PathList.Builder pathList = PathList.newBuilder();      
    
       PathList.PathFill.Builder fill = PathList.PathFill.newBuilder();

       fill.setFill(fillType);
       
     
     if(fillTweak!=null)
       {
       
       ColorTweaks.Builder colorTweaks = ColorTweaks.newBuilder();
       Tweak.Builder modifyLuminance = Tweak.newBuilder();
       Tweak.Builder offsetLuminance = null;
       HSLTweak.Builder hslTweak = HSLTweak.newBuilder();
   
       // A non-null tweak other than these three names falls through to the last branch, which
       // gives a modify of 0.8 plus an offset of 0.2.
       if("darken".equals(fillTweak)) {
           modifyLuminance.setMode(TweakMode.MODIFY);
           modifyLuminance.setValue(0.6f);
       }
       else if("darkenless".equals(fillTweak)) {
           modifyLuminance.setMode(TweakMode.MODIFY);
           modifyLuminance.setValue(0.8f);
       }
       else if("lighten".equals(fillTweak)) {
            offsetLuminance = Tweak.newBuilder();
            offsetLuminance.setMode(TweakMode.OFFSET);
            offsetLuminance.setValue(0.4f);
            
            modifyLuminance.setMode(TweakMode.MODIFY);
            modifyLuminance.setValue(0.6f);
       }
       else {
           offsetLuminance = Tweak.newBuilder();
           offsetLuminance.setMode(TweakMode.OFFSET);
           offsetLuminance.setValue(0.2f);
           
           modifyLuminance.setMode(TweakMode.MODIFY);
           modifyLuminance.setValue(0.8f);           
       } 
      
        // The modify tweak is always added before any offset, so a reader sees luminance entries
        // in that order.
        hslTweak.addLuminance(modifyLuminance);
        
        if(offsetLuminance!=null){
        hslTweak.addLuminance(offsetLuminance);
        } 
       
        colorTweaks.setHsl(hslTweak);

        fill.setTweaks(colorTweaks);
       
        }
      pathList.setFill(fill);
        
     // With a null stroke type the path gets a fill only and no stroke entry.
     if(strokeType!=null)
     {
     
      PathList.PathFill.Builder stroke = PathList.PathFill.newBuilder();   
       
      stroke.setFill(strokeType);  
      
      pathList.setStroke(stroke);
            
     }
      
    shape.addPathList(pathList);
     
    }

    public static void setPathListST(PresetShape.Builder shape, PathList.FillXMLType fillType, Float fillShade, Float fillTint, PresetShape.PathList.FillXMLType strokeType, Float strokeShade, Float strokeTint) 
   {
    
       PresetShape.PathList.Builder pathList = PresetShape.PathList.newBuilder();      
    
       PresetShape.PathList.PathFill.Builder fill = PresetShape.PathList.PathFill.newBuilder();  

       fill.setFill(fillType);
       
       // Shade and tint are only kept for NORMAL fills; for any other type they are ignored.
       if(fillType == PresetShape.PathList.FillXMLType.NORMAL)
     {
         ColorTweaks.Builder colorTweaks = ColorTweaks.newBuilder();
         
         if(fillShade!=null)
         {
         colorTweaks.setShade(fillShade);
         }

         if(fillTint!=null)
         {
         colorTweaks.setTint(fillTint);
         }
          
         fill.setTweaks(colorTweaks); 
       }
    
       pathList.setFill(fill);
        
     if(strokeType!=null)
     {
         
       PresetShape.PathList.PathFill.Builder stroke = PresetShape.PathList.PathFill.newBuilder();

       stroke.setFill(strokeType);  
       
      if(strokeType == PresetShape.PathList.FillXMLType.NORMAL)
     {
      ColorTweaks.Builder colorTweaks = ColorTweaks.newBuilder();
      
      if(strokeShade!=null)
      {
      colorTweaks.setShade(strokeShade);
      }
      if(strokeTint!=null)
      {
      colorTweaks.setTint(strokeTint);
      }
      stroke.setTweaks(colorTweaks);
     }
      pathList.setStroke(stroke);
            
     }
      
    shape.addPathList(pathList);
     
    }  
      
    public static float toRadians(int angle) {
    
        // Whole degrees only; 90 gives about 1.5708 and 180 about 3.1416, narrowed to float.
        float radian = (float)(angle*(Math.PI/180));      
        
        return radian; 
    }  
    
    public static void setModifier(PresetShape.Builder shape, float[] modifierValues) {
    
        // Values are appended in array order after any modifiers already on the shape; an empty
        // array adds none.
        for(int i=0;i<modifierValues.length;i++) 
    {
    
            shape.addModifiers(modifierValues[i]);
    
        }
    
    } 
     
      public static PresetShape.HandleValue.Handle.Limit.Builder getLimit(Float val, Boolean comput) {
      
        PresetShape.HandleValue.Handle.Limit.Builder limit = PresetShape.HandleValue.Handle.Limit.newBuilder();
      
        // The value is unboxed by the setter, so val must not be null; comput may be null and is
        // then left unset.
        limit.setVal(val);
 
        if(comput!=null){    
        limit.setCompute(comput);
        }

      return limit;
    } 
    
    public static PresetShape.HandleValue.Modifier.Builder setHandleModifier(PresetShape.HandleValue.Modifier.ModifierType type, PresetShape.HandleValue.Modifier.Origin origin, Float num) {
    
           PresetShape.HandleValue.Modifier.Builder mod = PresetShape.HandleValue.Modifier.newBuilder();

           mod.setType(type);
           
         if(origin!=null) {
           mod.setOrigin(origin);
         }
           
         if(num!=null) {
           mod.setMultiplier(num);
        
         }

       return mod;

    } 
    
     public static void setHandle(PresetShape.Builder shape, int[] num, PresetShape.HandleValue.Modifier.Builder[] mod, Boolean[] ssdependent, PresetShape.HandleValue.Handle.Limit.Builder[] max, PresetShape.HandleValue.Handle.Limit.Builder[] min) {
    
       PresetShape.HandleValue.Builder handleValue = PresetShape.HandleValue.newBuilder();
    
       // The count comes from num, so mod needs at least as many entries; ssdependent, max and min
       // may be null or hold null entries, but if given they must be as long.
       for(int i=0;i<num.length;i++)
       {
           
        PresetShape.HandleValue.Handle.Builder handle = PresetShape.HandleValue.Handle.newBuilder();
           
        handle.setNum(num[i]);
           
        handle.setModifier(mod[i]);  
           
        if(ssdependent!=null&&ssdependent[i]!=null) 
        {
            
        handle.setSsDependent(ssdependent[i]);
        
        }  
           
        if(max!=null&&max[i]!=null) 
        {  
        handle.setMax(max[i]);
        }
           
        if(min!=null&&min[i]!=null) 
        {
    
        handle.setMin(min[i]);
        
        }
        
        handleValue.addValues(handle);
           
       } 
       
       
       // All handles from one call go into a single HandleValue appended to the shape.
       shape.addHandles(handleValue); 
    
    }  
     
     // Turns an enum name such as FOO_BAR into the shape name "Foo Bar".
     public static PresetShape.Builder getPresetShape(PresetShapeGeometry shapeName) {
    
     String shape = ""+shapeName;  
     
     String name = "";
     
     String [] strArr = shape.split("_");
     
     for(int k=0;k<strArr.length;k++)
    {
    
        String str = strArr[k];
     
        // Every part needs at least one character, so an enum name with a double or trailing
        // underscore throws here.
        String str1 = str.substring(0,1);
    
        String str2 = str.substring(1);
    
        str = str1+str2.toLowerCase();
    
        name = name+str;
    
        if(k!=strArr.length-1) {

        name = name+" ";
         
        }

    }
    
    PresetShape.Builder preset = getShape(name); 
    
    return preset;
    
    }

    public static PresetShape.Builder getShape(String shapeName) {
    
     PresetShape.Builder shape = PresetShape.newBuilder();
    
     // A null name becomes the text "null" instead of failing.
     String name = ""+shapeName;
    
     shape.setName(name);
      
     return shape;  
        
    }
    
     public static void saveBinaryFile(String path, String fileName, ByteArrayInputStream is) throws Exception {
         
        File f;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        
        try {
            f = new File(path);
            // Any missing parent directories are created first so that opening the file does not
            // fail on a fresh path.
            if (!f.exists()) {
                f.mkdirs();
            }
            // The path and file name are joined with no separator, so path must already end with
            // one, as in "out/" plus "shape.bin".
            fos = new FileOutputStream(new File(path + fileName));

            int available = is.available();
            
            byte[] b = new byte[available];
            
            // For a ByteArrayInputStream, available() is the count of bytes not yet read, so this
            // one read and the write below copy the whole rest of the stream.
            is.read(b, 0, available);
            
            fos.write(b, 0, available);
            
        } catch (Exception e) {
            // Write failures reach the caller, but a failure while closing is only logged at INFO
            // and never thrown.
            throw e;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    logger.log(Level.INFO, "Exception: {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    logger.log(Level.INFO, "Exception: {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
                }
            }
        }
    }
    
    public static void putShape(HashMap hashMap, PresetShapeGeometry shape, PresetShape.Builder preset) {
        
        // The message is built when stored, so later changes to the builder do not reach the map
        // entry.
        hashMap.put(""+shape,preset.build());
        
    }
      
    public static void putShape(HashMap hashMap, String shape, PresetShape.Builder preset) {
        
        hashMap.put(""+shape,preset.build());
        
    }
    
    // Collects the enum values by number, starting at 0, until a number has no value.
    public static HashMap getValueHash(EnumLiteMap liteMap) {
    
        HashMap hash = new HashMap();
        
        int num = 0;
        
        Object obj = null;
        
        do {
        
         // Numbering must start at 0 with no gaps: the loop stops at the first number with no
         // value, so values after a gap are never collected.
         obj = liteMap.findValueByNumber(num);
        
         // The lookup that ends the loop is also stored, under the key "null".
         hash.put(""+obj, ""+obj);
         
         num++;
        
        }
            while(obj!=null);
        
        return hash;
    
    } 
     
}
